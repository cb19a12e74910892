/*
 * Row view for one recharge product: onBindView writes the combined welth total first and the
 * price last, and between them picks exactly one caption for mRewardWelth by priority: a non-zero
 * reward, then a "vip" type, then special_offer "1", otherwise empty text. Because the reward
 * check comes first, a vip or special-offer item that also has a reward shows only the reward
 * caption.
 */
package com.fenbemex.inovel.leon.adapter.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.models.Recharge_DataModel;
import com.fenbemex.inovel.leon.utils.TextUtils;

public class RechargeItemHolder extends BaseHolder<Recharge_DataModel> {
    @BindView(R.id.welth)
    TextView mWelth;
    @BindView(R.id.reward_welth)
    TextView mRewardWelth;
    @BindView(R.id.price)
    TextView mPrice;
    @BindView(R.id.recharge_item)
    RelativeLayout mRechargeItem;

    public RechargeItemHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_recharge;
    }

    @SuppressLint({"StringFormatMatches", "NewApi"})
    @Override
    public void onBindView(Recharge_DataModel recharge_dataModel) {
        // Shows the total, e.g. "100" and "20" give 120; an empty reward_welth counts as 0.
        mWelth.setText(String.format(getContext().getString(R.string.f_recharge_welth, (Integer.valueOf(recharge_dataModel.welth) + (TextUtils.isEmpty(recharge_dataModel.reward_welth) ? 0 : Integer.valueOf(recharge_dataModel.reward_welth))))));
        //赠送
        if (!TextUtils.isEmpty(recharge_dataModel.reward_welth) && !recharge_dataModel.reward_welth.equals("0")) {
            // With welth 100 and reward 20 this puts 100+ in plain text before a blue font part
            // that contains 20.
            String rtf = recharge_dataModel.welth + "+<font color=\'#3688ff\'>赠送" + recharge_dataModel.reward_welth + "书币</font>";
            mRewardWelth.setText(Html.fromHtml(rtf));
        }
        //VIP
        else if (StringUtils.isValid(recharge_dataModel.type) && "vip".equals(recharge_dataModel.type)) {
            String desc = recharge_dataModel.desc;
            desc = StringUtils.isEmpty(recharge_dataModel.desc) ? "" : desc;
            // Overwrites the total written above with a fixed label.
            mWelth.setText("VIP会员");
            mRewardWelth.setText(Html.fromHtml("<font color=\'#3688ff\'>" + desc + "</font>"));
        }
        //特别优惠
        else if (StringUtils.isValid(recharge_dataModel.special_offer) && "1".equals(recharge_dataModel.special_offer)) {
            // Only this branch touches the item and price backgrounds.
            mRechargeItem.setBackground(getContext().getDrawable(R.drawable.bg_red_item_recharge));
            mPrice.setBackground(getContext().getDrawable(R.drawable.p_text_recharge_price_red_bg));
            mRewardWelth.setText(Html.fromHtml("<font color=\'#3688ff\'>" + recharge_dataModel.promotion_text + "</font>"));
        } else {
            mRewardWelth.setText("");
        }
        // Price is divided by 100 in integer arithmetic, so "650" shows 6, the same as "600".
        mPrice.setText(String.format(getContext().getString(R.string.f_recharge_price), Integer.valueOf(recharge_dataModel.price) / 100));
    }
}
