/*
 * Builds a payment-choice dialog for one recharge item: title, prompt and price come from the
 * model, and a radio group picks between two methods. The chosen method is held as a type code in
 * mType. The submit button hands that code to the listener set by addSubmitOnClickListener and
 * then closes the dialog. Callers construct the dialog, register a listener, then call show; with
 * no listener, submit only closes it.
 */
package com.fenbemex.inovel.module.recharge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;
import com.fenbemex.inovel.util.CommonUtil;

import java.util.Locale;

public class RechargeDialog {
    private Context mContext;
    private Dialog mDialog;
    private SubmitOnClickListener mSubmitOnClickListener;

    private TextView mTitle;
    private TextView mPrompt;
    private TextView mPrice;

    private RadioButton mAliPay;
    private RadioButton mWeChatPay;

    /**
     * Starts as "1", the same code the recharge_we_chat_pay case sets, so submitting before any
     * selection change passes "1".
     */
    private String mType = "1";

    public RechargeDialog(Context context, Recharge_DataModel model) {
        mContext = context;
        mDialog = new Dialog(context, R.style.DialogStyle);
        final View view = View.inflate(context, R.layout.f_view_recharge_dialog_layout, null);
        mDialog.setContentView(view);
        // Touching outside closes the dialog without calling the submit listener.
        mDialog.setCanceledOnTouchOutside(true);

        mTitle = (TextView) view.findViewById(R.id.title);
        mPrompt = (TextView) view.findViewById(R.id.prompt);
        mPrice = (TextView) view.findViewById(R.id.price);
        mAliPay = (RadioButton) view.findViewById(R.id.recharge_ali_pay);
        mWeChatPay = (RadioButton) view.findViewById(R.id.recharge_we_chat_pay);

        // initData runs only after the views are looked up, because it writes into them.
        initData(model);

        initListener();
    }

    public void addSubmitOnClickListener(SubmitOnClickListener listener) {
        mSubmitOnClickListener = listener;
    }


    private void initData(Recharge_DataModel model) {
        // The "vip" type gets a fixed title with desc as the prompt; other types use name and a
        // reward line, e.g. reward_welth "100" gives 赠送100书币. A field that fails isValid leaves
        // the layout's own text in place.
        if (StringUtils.isValid(model.type) && "vip".equals(model.type)) {
            mTitle.setText("VIP会员");
            if (StringUtils.isValid(model.desc)) {
                mPrompt.setText(model.desc);
            }
        } else {
            if (StringUtils.isValid(model.name)) {
                mTitle.setText(model.name);
            }
            if (StringUtils.isValid(model.reward_welth)) {
                mPrompt.setText("赠送" + model.reward_welth + "书币");
            }
        }
        // price must be a decimal integer string, or parseInt throws. Whole yuan show no cents:
        // "3000" shows ¥30 and "990" shows ¥9.90.
        if (StringUtils.isValid(model.price)) {
            // 价格以分为单位
            Integer price = Integer.parseInt(model.price);
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            mPrice.setText("¥" + (price % 100 == 0 ? String.valueOf(price / 100) : String.format(Locale.US, "%.2f", price / 100.0)));
        }
    }

    private void initListener() {
        // The group is looked up through the dialog, which works because the constructor calls
        // setContentView first.
        RadioGroup group = (RadioGroup) mDialog.findViewById(R.id.dialog_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the type code, darkens the chosen label and greys the other one,
                // and puts the selected mark only on the chosen button; ids not matched here
                // change nothing.
                switch (checkedId) {
                    case R.id.recharge_ali_pay:
                        mType = "6";
                        mAliPay.setTextColor(mContext.getResources().getColor(R.color.common_color_333333));
                        mWeChatPay.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));

                        // The arguments are left, top, right and bottom, so the payment icon sits
                        // on the left and the selected mark on the right.
                        mAliPay.setCompoundDrawables(
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_alipay),
                            null,
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_selected),
                            null);
                        mWeChatPay.setCompoundDrawables(
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_wechatpay),
                            null,
                            null,
                            null);
                        break;
                    case R.id.recharge_we_chat_pay:
                        mType = "1";
                        mAliPay.setTextColor(mContext.getResources().getColor(R.color.common_color_999999));
                        mWeChatPay.setTextColor(mContext.getResources().getColor(R.color.common_color_333333));

                        mWeChatPay.setCompoundDrawables(
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_wechatpay),
                            null,
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_selected),
                            null);
                        mAliPay.setCompoundDrawables(
                            CommonUtil.getDrawableResource(mContext, R.drawable.ic_alipay),
                            null,
                            null,
                            null);
                        break;
                }
            }
        });

        // Submit passes the current mType, then dismisses whether or not a listener is set.
        mDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubmitOnClickListener != null) {
                    mSubmitOnClickListener.callback(mType);
                }
                dismiss();
            }
        });
    }

    public void show() {
        // Skips show when the dialog is already visible, so repeated calls do not stack.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * type is "6" or "1" as set by the radio cases, or the "1" default.
     */
    public interface SubmitOnClickListener {
        void callback(String type);
    }
}
