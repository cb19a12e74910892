/*
 * Wraps the phone-number input layout. It binds the edit text and clear icon in onFinishInflate,
 * and each text change toggles the icon and is passed to one registered listener. The getters,
 * setters and listeners all depend on onFinishInflate having run.
 */
package com.fenbemex.inovel.main.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbemex.inovel.R;

public class PhoneEditView extends LinearLayout {
    private EditText mPhoneNumber;
    private ImageView mClear;// 清除按钮
    public onEditTextChangeListener mOnEditTextChangeListener;

    public PhoneEditView(Context context) {
        super(context);
        // Unlike CodeEditView, this constructor does not call onFinishInflate, so the child fields
        // are bound only through inflation.
        init(context);
    }

    public PhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

       public void init(Context context){
        //加载XML布局文件作为视图的内容
        View contentView = View.inflate(context,R.layout.c_view_input_phone_layout,null);
        // The root layout params in the XML are replaced by match-parent params here.
        addView(contentView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void onFinishInflate() {//自定义布局完成时调用
        super.onFinishInflate();
        //获得各子组件引用
        mPhoneNumber = (EditText) findViewById(R.id.c_view_input_phone_edit);
        // If the layout lacks these ids, findViewById returns null and initListener fails on the
        // first call.
        mClear = (ImageView) findViewById(R.id.c_view_input_phone_clear);
        initListener();
    }

    //设置各子组件的监听事件
    private void initListener(){
        //清除图片按钮的点击事件
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneNumber.setText("");
            }
        });
        //EdiText的监听事件
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only GONE and VISIBLE are switched, so INVISIBLE is left unchanged. The listener
                // is still told of every change, including one to empty text.
                if (s.toString().length() > 0){
                    if (mClear.getVisibility() == GONE){
                        mClear.setVisibility(VISIBLE);
                    }
                } else{
                    if (mClear.getVisibility() == VISIBLE){
                        mClear.setVisibility(GONE);
                    }
                }
                //通知外部监听输入变化
                if (mOnEditTextChangeListener != null){
                    mOnEditTextChangeListener.editTextChangeListener(s);
                }

            }
        });
    }

    //自定义接口
    public interface onEditTextChangeListener{
        public void editTextChangeListener(Editable editable);
    }
    //接受输入的手机号
    public String getPhoneEditText(){
        // Trimmed, so a number typed with surrounding spaces comes back without them.
        return mPhoneNumber.getText().toString().trim();
    }
    /**
     * 设置输入框的提示文字
     * @param phoneNumber
     */
    public void setHintEditText(String phoneNumber ) {
        // Sets the hint, not the text, even though the parameter is named phoneNumber.
        mPhoneNumber.setHint(phoneNumber);
    }

    public void setEditText(String text){
        mPhoneNumber.setText(text);
    }

    /**
     * 设置监听
     * @param onEditTextChangeListener
     */
    public void addOnEditTextChangeListener(onEditTextChangeListener onEditTextChangeListener){
        // Replaces any earlier listener, and passing null stops the notifications.
        mOnEditTextChangeListener = onEditTextChangeListener;
    }

}
