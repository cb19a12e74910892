/*
 * Wraps the SMS-code input layout by inflating it into this LinearLayout. onFinishInflate binds
 * the edit text, clear icon and get-code button and sets up their listeners. Each text change
 * shows or hides the clear icon and is passed to the single registered listener. The get-code
 * button starts disabled, and setEnable switches it on or off and dims it when off.
 */
package com.fenbemex.inovel.main.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbemex.inovel.R;

public class CodeEditView extends LinearLayout {

    private EditText mSmsCode;
    private Button mGetCode;
    private ImageView mClear;
    /**
     * One listener slot, so a later add replaces the earlier listener.
     */
    public onEditTextChangeListener mOnEditTextChangeListener;

    public CodeEditView(Context context) {
        super(context);
        init(context);
        // Made in code, the view is never inflated, so its children are looked up here.
        onFinishInflate();
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        // During XML inflation, the inflater calls onFinishInflate after this constructor, so the
        // children are bound by then.
        super(context, attrs);
        init(context);
    }


    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        //加载XML布局文件作为视图的内容
        View contentView = View.inflate(context, R.layout.c_view_input_code_layout, null);
        // The layout is inflated with a null root and then given match-parent params here, so any
        // root layout params in the XML are not applied.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        // Child references are looked up here, which runs when this view is inflated from XML or
        // made with the context-only constructor.
        super.onFinishInflate();
        //获得各子组件的引用
        mSmsCode = (EditText) findViewById(R.id.c_view_input_code_edit);
        mClear = (ImageView) findViewById(R.id.c_view_input_code_clear);
        mGetCode = (Button) findViewById(R.id.c_view_input_code_btn);
        // Starts disabled at full alpha, since alpha changes only through setEnable.
        mGetCode.setEnabled(false);
        initListener();
    }

    private void initListener(){
        //清除图片按钮的点击事件
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSmsCode.setText("");
            }
        });
        //EdiText的监听事件
        mSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only GONE and VISIBLE are switched, so an icon set to INVISIBLE stays that way.
                if (s.toString().length() > 0){
                    if (mClear.getVisibility() == GONE){
                        mClear.setVisibility(VISIBLE);
                    }
                }else{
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
    //设置获取验证码按钮是否可点击
    public void setEnable(boolean set){
        mGetCode.setEnabled(set);
        if (set){
            mGetCode.setAlpha(1f);
        }else{
            // A disabled button is drawn at half opacity.
            mGetCode.setAlpha(0.5f);
        }
    }

    //接受输入的验证码
    public String getSmsCodeEditText(){
        // Leading and trailing spaces are removed, so " 1234 " returns "1234".
        return mSmsCode.getText().toString().trim();
    }
    public void setEditText(String text){
        mSmsCode.setText(text);
    }

    public Button getCode(){
        return mGetCode;
    }
    //设置监听
    public void addOnEditTextChangeListener(onEditTextChangeListener onEditTextChangeListener){
        mOnEditTextChangeListener = onEditTextChangeListener;
    }
    //自定义接口
    public interface onEditTextChangeListener {
        public void editTextChangeListener(Editable editable);
    }
}
