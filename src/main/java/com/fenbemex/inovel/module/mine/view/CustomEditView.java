/*
 * An editable text box whose clear icon appears only while the box holds text. Constructors add
 * the shared input layout as a full-size child. After XML inflation, onFinishInflate finds the
 * edit box and the icon and attaches their listeners. After each edit, the icon's visibility is
 * updated and the Editable is handed to one optional listener. getEditText returns trimmed text,
 * while setEditText and setHintEditText write to the box unchanged.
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

public class CustomEditView extends LinearLayout {

    private EditText mEdit;
    private ImageView mClear;
    /**
     * Public single-listener slot. When it is null, edits still toggle the icon but nobody is told
     * about them.
     */
    public onEditTextChangeListener mOnEditTextChangeListener;

    public CustomEditView(Context context) {
        super(context);
        init(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }



    public void init(Context context){
        // The root is null here, so no layout params come from the parent. The addView call below
        // supplies MATCH_PARENT for both dimensions.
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
                // Setting "" goes through the TextWatcher, so clearing also hides the icon and
                // reports the empty Editable.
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
                // An INVISIBLE icon is touched by neither branch. Only GONE becomes VISIBLE on
                // text, and only VISIBLE becomes GONE when empty.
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
        // Trims before returning, so a box holding "  abc  " reports "abc", and whitespace alone
        // reports "".
        return mEdit.getText().toString().trim();
    }
    public void setHintEditText(String hint){
        mEdit.setHint(hint);
    }
    public void setEditText(String text){
        mEdit.setText(text);
    }
    public void addOnEditTextChangeListener(onEditTextChangeListener listener){
        // Overwrites the single slot, so registering twice keeps only the second listener.
        mOnEditTextChangeListener = listener;
    }

    public interface onEditTextChangeListener{
        void editTextChangeListener(Editable editable);
    }
}
