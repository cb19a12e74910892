/*
 * Renders a gender-specific featured-books section on the home page. initData(type, list) records
 * the gender and sets the matching heading text and icon. It then rebuilds the container with one
 * H_ChoiceItemView row per book, or hides the whole section when the list is null or empty. The
 * "more" link uses the stored gender to log an analytics event and posts a "_turn_store_" MsgEvent
 * on the default EventBus. Each row stores its book as the row view's tag, and the row's click
 * handler reads that tag to open BookInfoPage.
 */
package com.fenbemex.inovel.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.event.MsgEvent;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：精选
 */
public class HomeChoiceView extends BaseView {

    private TextView mTvTitle;
    private TextView mTvMore;
    private LinearLayout mContainer;

    /**
     * Gender last passed to initData; it is null until initData runs, and the "more" link reads
     * it.
     */
    private String mGender;

    public HomeChoiceView(Context context) {
        super(context);
    }

    public HomeChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findView() {
        mTvTitle = (TextView) findViewById(R.id.f_view_home_choice_title);
        mTvMore = (TextView) findViewById(R.id.f_view_home_choice_more);

        mContainer = (LinearLayout) findViewById(R.id.f_view_home_choice_container);
    }

    @Override
    public void initListener() {
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "male" and "female" log an analytics event; any other value, including
                // null, still posts the event below.
                if (Params.male.equals(mGender)) {
                    UmengEventUtil.getInstance().event_main_tab_home(mContext, UmengEventUtil.TabEventHomeParams.EVENT_ID_main_tab_home_event_more_male);
                } else if (Params.female.equals(mGender)) {
                    UmengEventUtil.getInstance().event_main_tab_home(mContext, UmengEventUtil.TabEventHomeParams.EVENT_ID_main_tab_home_event_more_female);
                }
                // The event carries the raw gender string, so a subscriber receives null if
                // initData has not run yet.
                EventBus.getDefault().post(new MsgEvent("_turn_store_", mGender));
            }
        });
    }

    @Override
    public void initData() {
    }

    public void initData(String type, List<BookInfoModel> list) {
        mGender = type;
        // A type other than male or female keeps the previous heading text and icon.
        if (Params.male.equals(type)) {
            mTvTitle.setText(ResourceUtils.getString(mContext, R.string.tip_f_home_male_choice));
            // setCompoundDrawables draws a drawable within its own bounds, so the icon appears
            // only if the returned drawable already has bounds set.
            mTvTitle.setCompoundDrawables(CommonUtil.getDrawableResource(mContext, R.drawable.ic_boys), null, null, null);
        } else if (Params.female.equals(type)) {
            mTvTitle.setText(ResourceUtils.getString(mContext, R.string.tip_f_home_female_choice));
            mTvTitle.setCompoundDrawables(CommonUtil.getDrawableResource(mContext, R.drawable.ic_girls), null, null, null);
        }

        // The heading is set before this check, so an empty list still updates the title even
        // though the section is hidden.
        if (list == null || list.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        // Old rows are removed first, so repeated calls replace the rows instead of appending to
        // them.
        mContainer.removeAllViews();
        this.setVisibility(VISIBLE);
        for (BookInfoModel model : list) {
            H_ChoiceItemView holder = new H_ChoiceItemView();
            holder.initViewData(mContext, model);
            mContainer.addView(holder.getView());
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.f_view_home_choiceness_layout;
    }

    /**
     * One book row with its own inflated layout. The constructor inflates the view and attaches
     * the click handler, and initViewData then binds a book to it.
     */
    public class H_ChoiceItemView {

        private View mItemView;
        private ImageView mIvBookIcon;
        private TextView mTvBookTitle;
        private TextView mTvBookAuthor;
        private TextView mTvBookIntroduction;

        public H_ChoiceItemView() {
            initView();
            initListener();
        }

        private void initView() {
            mItemView = View.inflate(mContext, R.layout.f_view_book_style_2_layout, null);
            mIvBookIcon = (ImageView) mItemView.findViewById(R.id.f_view_book_style_2_icon);
            mTvBookTitle = (TextView) mItemView.findViewById(R.id.f_view_book_style_2_title);
            mTvBookAuthor = (TextView) mItemView.findViewById(R.id.f_view_book_style_2_author);
            mTvBookIntroduction = (TextView) mItemView.findViewById(R.id.f_view_book_style_2_introduction);
        }

        private void initListener() {
            mItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        // The book is read back from the tag set in initViewData; a row that was
                        // never bound, or whose tag holds something else, does nothing.
                        if (v.getTag() == null) {
                            return;
                        }
                        if (!(v.getTag() instanceof BookInfoModel)) {
                            return;
                        }
                        BookInfoModel model = (BookInfoModel) v.getTag();
                        Intent intent = new Intent(mContext, BookInfoPage.class);
                        intent.putExtra("_data_", model);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        public void initViewData(Context context, BookInfoModel model) {
            mItemView.setTag(model);
            if (StringUtils.isValid(model.avatar)) {
                ActivityMonitor.loadImage(context, model.avatar, mIvBookIcon);
            }
            if (StringUtils.isValid(model.title)) {
                mTvBookTitle.setText(model.title);
            }
            if (StringUtils.isValid(model.author)) {
            }
            // The author line is cleared and hidden for every book, whatever the model holds.
            mTvBookAuthor.setText("");
            mTvBookAuthor.setVisibility(View.GONE);
            if (StringUtils.isValid(model.summary)) {
                mTvBookIntroduction.setText(model.summary);
            }
        }

        public View getView() {
            return mItemView;
        }
    }

    /**
     * Gender values that initData matches for the heading and that the "more" link matches for
     * analytics.
     */
    public static class Params extends PageParamBase {
        public static final String male = "male";
        public static final String female = "female";
    }

}
