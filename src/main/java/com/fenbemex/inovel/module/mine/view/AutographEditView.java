/*
 * A compound input field with a clear button. Each constructor inflates a shared input layout into
 * this LinearLayout. When inflation from XML finishes, the edit box and the clear icon are looked
 * up and wired together. Typing shows the icon while the box holds text and hides it when the box
 * is empty. Tapping the icon empties the box, which in turn hides the icon. Each text change is
 * then passed to the single registered listener, if there is one. Reads trim surrounding
 * whitespace; writes go straight to the box.
 */
package com.fenbemex.inovel.module.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbemex.inovel.R;

public class AutographEditView extends LinearLayout {

    private EditText mEdit;
    private ImageView mClear;
    /**
     * Holds one listener slot, which is public and can also be set directly. It is null until
     * registered, and a null slot means changes are not forwarded.
     */
    public onEditTextChangeListener mOnEditTextChangeListener;

    public AutographEditView(Context context) {
        super(context);
        init(context);
    }

    public AutographEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutographEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public void init(Context context){
        // Inflating with a null root gives the child no parent layout params, so MATCH_PARENT
        // params are supplied explicitly when it is added.
        View view = View.inflate(context, R.layout.c_view_input_text_layout, null);
        addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEdit = findViewById(R.id.c_view_input_text_edit);
        mClear = findViewById(R.id.c_view_input_text_clear);
        initListener();
    }

    private void initListener() {
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires afterTextChanged, which hides this icon and notifies the
                // listener with the empty text.
                mEdit.setText("");
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility changes only on a GONE/VISIBLE transition. An icon that is INVISIBLE
                // matches neither branch and stays that way.
                if(s.toString().length() > 0){
                    if(mClear.getVisibility() == View.GONE){
                        mClear.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(mClear.getVisibility() == View.VISIBLE){
                        mClear.setVisibility(View.GONE);
                    }
                }
                if(mOnEditTextChangeListener != null){
                    mOnEditTextChangeListener.editTextChangeListener(s);
                }
            }
        });

    }

    public String getEditText(){
        // Leading and trailing whitespace is dropped, so "  hi " gives "hi" and text made only of
        // spaces gives "".
        return mEdit.getText().toString().trim();
    }
    public void setHintEditText(String hint){
        mEdit.setHint(hint);
    }
    public void setEditText(String text){
        mEdit.setText(text);
    }
    public void addOnEditTextChangeListener(onEditTextChangeListener listener){
        // Replaces any earlier listener instead of adding another one. Passing null stops
        // forwarding.
        mOnEditTextChangeListener = listener;
    }

    public interface onEditTextChangeListener{
        void editTextChangeListener(Editable editable);
    }
}
