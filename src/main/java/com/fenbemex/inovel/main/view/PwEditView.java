/*
 * Wraps the password input layout. It binds the edit text and clear icon in onFinishInflate, and
 * each text change shows or hides the icon and is passed to one registered listener. Because init
 * is private, subclasses cannot call it again to reinflate the layout.
 */
package com.fenbemex.inovel.main.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbemex.inovel.R;

public class PwEditView extends LinearLayout {
    private EditText mPassword;
    /**
     * Clear icon, shown only while the field has text.
     */
    private ImageView mCha;
    public onEditTextChangeListener mOnEditTextChangeListener;

    public PwEditView(Context context) {
        super(context);
        init(context);
    }

    public PwEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PwEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        //加载XML布局文件作为视图的内容
        View contentView = View.inflate(context,R.layout.c_view_input_pwd_layout,null);
        // Match-parent params replace any root layout params from the XML.
        addView(contentView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {//自定义布局完成时调用
        super.onFinishInflate();
        //获得各子组件引用
        mPassword = (EditText) findViewById(R.id.c_view_input_pwd_edit);
        // Bound only when onFinishInflate runs, which happens on inflation from XML.
        mCha = (ImageView) findViewById(R.id.c_view_input_pwd_clear);
        initListener();
    }

    private void initListener(){
        //清除图片按钮的点击事件
        mCha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassword.setText("");
            }
        });
        //EdiText的监听事件
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only GONE and VISIBLE are switched, so INVISIBLE is left unchanged.
                if (s.toString().length() > 0){
                    if (mCha.getVisibility() == GONE){
                        mCha.setVisibility(VISIBLE);
                    }
                } else{
                    if (mCha.getVisibility() == VISIBLE){
                        mCha.setVisibility(GONE);
                    }
                }
                if ( mOnEditTextChangeListener != null ){
                    mOnEditTextChangeListener.editTextChangeListener(s);
                }
            }
        });
    }

    //接受输入的密码
    public String getPasswordText(){
        // Trimmed like the other fields, so spaces at either end of a password are dropped.
        return mPassword.getText().toString().trim();
    }

    public void setHintText(String text){
        // A null or empty hint is ignored and the current hint is kept.
        if(!TextUtils.isEmpty(text)){
            mPassword.setHint(text);
        }
    }

    //设置监听
    public void addOnEditTextChangeListener(onEditTextChangeListener onEditTextChangeListener){
        // One slot, so a later listener replaces the earlier one.
        mOnEditTextChangeListener = onEditTextChangeListener;
    }
    //自定义接口
    public interface onEditTextChangeListener {
        public void editTextChangeListener(Editable editable);
    }
    
}
