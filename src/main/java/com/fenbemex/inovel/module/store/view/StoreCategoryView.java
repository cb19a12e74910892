/*
 * Shows the store's category and status filters. Status buttons come from the BookStatus
 * resources, and the entry typed "ongoing" starts selected. initData wires them again with their
 * names, then requests categories through the top BaseActivity's proxies and lays them out five
 * per row. Any status or category click clears the selection in its group and stores the pick in
 * mBookStatus or mCategories. It then updates the two summary labels via refreshSelector and
 * passes both picks to the registered CategoryCallBack. refreshView switches between the filter
 * panel and the store layout with its divider.
 */
package com.fenbemex.inovel.module.store.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.module.store.model.BookStatus;
import com.fenbemex.inovel.module.store.model.CategoriesModel;
import com.fenbemex.inovel.module.store.model.Categories_DataModel;
import com.fenbemex.inovel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类与状态筛选
 */
@SuppressWarnings("unchecked")
public class StoreCategoryView extends BaseView {

    /**
     * Both proxies are taken from the top activity when categories are requested. They stay null
     * if that activity is not a BaseActivity, and then no request is sent.
     */
    private RequestProxyImpl requestProxy = null;
    private PageCallBackProxyImpl pageCallBackProxy = null;

    /**
     * Notified with the current category and status after each selection click; it can also be set
     * through addCategoryCallBack.
     */
    public CategoryCallBack mCategoryCallBack;

    private RelativeLayout mStoreCategoryLayout;
    private TextView mCategorySelect;
    private TextView mStatusSelect;
    private TextView mChoiceMore;

    /**
     * Holds one inflated row for each group of up to five categories.
     */
    private LinearLayout mChoiceContainer;
    /**
     * Every category text view from every row, so a click can clear the selection across the whole
     * grid.
     */
    private List<View> mCategoriesView;
    private List<View> mStatusView;
    private Categories_DataModel mCategories;
    private BookStatus mBookStatus;

    public StoreCategoryView(Context context) {
        super(context);
    }

    public StoreCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findView() {
        mStoreCategoryLayout = (RelativeLayout) findViewById(R.id.f_view_store_category_layout);
        mCategorySelect = (TextView) findViewById(R.id.f_view_store_category_select);
        mStatusSelect = (TextView) findViewById(R.id.f_view_store_status_select);
        mChoiceMore = (TextView) findViewById(R.id.f_view_store_more);
        mChoiceContainer = (LinearLayout) findViewById(R.id.f_view_store_container_category);
        mCategoriesView = new ArrayList<>();
        mStatusView = new ArrayList<>();
        // Wires the status views and sets mBookStatus to the entry whose type is "ongoing".
        initContainerStatusView();
        // These labels show before any click; mCategories stays null until then, and mBookStatus
        // holds the "ongoing" status that starts selected.
        mCategorySelect.setText("全部");
        mStatusSelect.setText("连载中");
    }

    private void initContainerStatusView() {
        List<BookStatus> statuses = BookStatus.returnStatuses(mContext);
        int index = 0;
        int size = statuses.size();
        BookStatus status;
        View itemView;
        while (index < size) {
            status = statuses.get(index);
            // The status at index 2 maps to the view id f_view_store_status_type_2. The layout
            // therefore needs one such id per status, since getIdentifier returns 0 when the name
            // is absent.
            int id = mContext.getResources().getIdentifier("f_view_store_status_type_" + index, "id", mContext.getPackageName());
            itemView = findViewById(id);
            itemView.setTag(status);
            // Only the status typed "ongoing" starts selected.
            if ("ongoing".equals(status.type)) {
                itemView.setSelected(true);
                mBookStatus = status;
            }
            mStatusView.add(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are ignored.
                    if (!CommonUtil.isFastDoubleClick()) {
                        Object tag = view.getTag();
                        if (null != tag && tag instanceof BookStatus) {
                            mBookStatus = (BookStatus) tag;
                        }
                        // Selection is exclusive: every status view is cleared before the tapped
                        // one is marked.
                        for (View vStatus : mStatusView) {
                            vStatus.setSelected(false);
                        }
                        view.setSelected(true);
                        refreshSelector();
                        if (mCategoryCallBack != null) {
                            // refreshSelector has already replaced a null category with an empty
                            // model, so the callback gets a non-null category here. It also keeps
                            // the category chosen earlier when only the status changes.
                            mCategoryCallBack.CallBack(mCategories, mBookStatus);
                        }

                    }
                }
            });
            index++;
        }
    }

    @Override
    public void initListener() {
        mChoiceMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button always hides the filter panel; showing it again needs
                // refreshView(false).
                refreshView(true);
            }
        });
    }

    @Override
    public void initData() {
        // Status views are wired again with their names set, and only then is the category request
        // sent.
        obtainStatusData();

        obtainCategoryData();

    }

    /**
     * Same wiring as initContainerStatusView, but it also makes each view clickable and sets its
     * text. Each view is added to mStatusView again and gets a new click listener.
     */
    public void obtainStatusData() {
        List<BookStatus> statuses = BookStatus.returnStatuses(mContext);
        int index = 0;
        int size = statuses.size();
        BookStatus status;
        TextView itemView;
        while (index < size) {
            status = statuses.get(index);
            int id = mContext.getResources().getIdentifier("f_view_store_status_type_" + index, "id", mContext.getPackageName());
            itemView = (TextView) findViewById(id);
            itemView.setClickable(true);
            itemView.setTag(status);
            mStatusView.add(itemView);
            // Only names that pass StringUtils.isValid replace the layout's text.
            if (StringUtils.isValid(status.name)) {
                itemView.setText(status.name);
            }
            if ("ongoing".equals(status.type)) {
                itemView.setSelected(true);
                mBookStatus = status;
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonUtil.isFastDoubleClick()) {
                        Object tag = view.getTag();
                        if (null != tag && tag instanceof BookStatus) {
                            mBookStatus = (BookStatus) tag;
                        }
                        for (View vStatus : mStatusView) {
                            vStatus.setSelected(false);
                        }
                        view.setSelected(true);
                        refreshSelector();
                        if (mCategoryCallBack != null) {
                            mCategoryCallBack.CallBack(mCategories, mBookStatus);
                        }

                    }
                }
            });
            index++;
        }
    }

    /**
     * Copies the current picks into the two summary labels. A null pick is replaced by an empty
     * model and shown as "全部", so after this call neither pick is null.
     */
    public void refreshSelector() {
        if (mBookStatus == null) {
            mBookStatus = new BookStatus();
            mStatusSelect.setText("全部");
        } else {
            mStatusSelect.setText(mBookStatus.name);
        }
        if (mCategories == null) {
            mCategories = new Categories_DataModel();
            mCategorySelect.setText("全部");
        } else {
            mCategorySelect.setText(mCategories.name);
        }
    }

    /**
     * With true, the filter panel is hidden and the store layout and divider are shown. With
     * false, the panel is shown and those two hidden, but only when the panel is currently gone.
     */
    public void refreshView(boolean isHide) {
        if (isHide) {
            mStoreCategoryLayout.setVisibility(View.GONE);
            findViewById(R.id.f_view_store_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.f_view_store_div).setVisibility(View.VISIBLE);
        } else {
            if (mStoreCategoryLayout.getVisibility() == View.GONE) {
                mStoreCategoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.f_view_store_layout).setVisibility(View.GONE);
                findViewById(R.id.f_view_store_div).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the category grid from the fetched list. It inserts an "all" entry with an empty
     * ctype at the front of the passed list itself, so that list must accept add.
     */
    public void initData(List<Categories_DataModel> categories) {
        Categories_DataModel model = new Categories_DataModel();
        model.ctype = "";
        model.name = "全部";
        categories.add(0, model);
        // Old rows are removed, so calling again rebuilds the grid instead of appending to it.
        mChoiceContainer.removeAllViews();
        setVisibility(View.VISIBLE);
        int count = categories.size();
        // 每 5 个分类一行
        List<List<Categories_DataModel>> data = new ArrayList<>();
        List<Categories_DataModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            model = categories.get(i);
            // A new row starts at every multiple of five. For example, 12 categories including
            // "all" give rows of 5, 5 and 2.
            if (i % 5 == 0) {
                list = new ArrayList<>();
                data.add(list);
            }
            list.add(model);
        }
        for (List<Categories_DataModel> listModel : data) {
            // Each row inflates its own item layout and wires only as many text views as it has
            // categories.
            C_CategoryItemView itemView = new C_CategoryItemView();
            itemView.initViewData(mContext, listModel);
            mChoiceContainer.addView(itemView.getView());
        }


    }

    @Override
    public int getLayoutResId() {
        return R.layout.f_view_store_category_layout;
    }

    private void obtainCategoryData() {
        // The proxies come from whichever activity is on top at call time, not from this view's
        // own context.
        final Activity topActivity = ActivityMonitor.getInstance().getTopActivity();
        if (topActivity instanceof BaseActivity) {
            requestProxy = ((BaseActivity) topActivity).obtainRequestProxyImpl();
            pageCallBackProxy = ((BaseActivity) topActivity).obtainPageCallBackImpl();
        }
        if (null != requestProxy && null != pageCallBackProxy) {
            String uri = UriHelper.uri_show_list_categories().toString();
            Request requestDev = new Request<>(uri, CategoriesModel.class);
            requestProxy.sendAsync(requestDev, new EventsProxyImpl<CategoriesModel>(pageCallBackProxy, false) {
                @Override
                protected void onErrorSure() {

                }

                @Override
                protected void onObjectRead(final CategoriesModel categoriesModel) {
                    // Hands the fetched list to the grid builder; an empty list still yields a
                    // single row holding only "all".
                    StoreCategoryView.this.initData(categoriesModel.data);
                }

            }, 0x00);
        }
    }

    public void addCategoryCallBack(CategoryCallBack mCategoryCallBack) {
        this.mCategoryCallBack = mCategoryCallBack;
    }

    /**
     * Receives the current category and status after any selection click in this view.
     */
    public interface CategoryCallBack {
        void CallBack(Categories_DataModel categories, BookStatus status);
    }

    /**
     * One row of up to five category views inflated from its own layout. It uses the outer view's
     * mContext and adds its text views to the shared mCategoriesView.
     */
    public class C_CategoryItemView {
        private View mItemView;

        public C_CategoryItemView() {
            initView();
            initListener();
        }

        private void initView() {
            mItemView = View.inflate(mContext, R.layout.f_view_store_category_item_layout, null);

        }

        /**
         * A category's position in the row picks its view: the third one goes to
         * f_view_store_container_item_category_2. The item layout therefore needs ids for indexes
         * 0 to 4.
         */
        public void initViewData(Context context, List<Categories_DataModel> datas) {
            int index = 0;
            int size = datas.size();
            Categories_DataModel item;
            TextView itemView;
            while (index < size) {
                item = datas.get(index);
                int id = context.getResources().getIdentifier("f_view_store_container_item_category_" + index, "id", context.getPackageName());
                itemView = (TextView) mItemView.findViewById(id);
                itemView.setClickable(true);
                itemView.setTag(item);
                mCategoriesView.add(itemView);
                if (StringUtils.isValid(item.name)) {
                    itemView.setText(item.name);
                }
                // The "all" entry, and any fetched category whose ctype is empty, starts selected.
                if ("".equals(item.ctype)) {
                    itemView.setSelected(true);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonUtil.isFastDoubleClick()) {
                            Object tag = view.getTag();
                            if (null != tag && tag instanceof Categories_DataModel) {
                                mCategories = (Categories_DataModel) tag;
                            }
                            // Clears the category views in every row, not just this one, before
                            // marking the tapped view.
                            for (View vCategories : mCategoriesView) {
                                vCategories.setSelected(false);
                            }
                            view.setSelected(true);
                            refreshSelector();
                            if (mCategoryCallBack != null) {
                                mCategoryCallBack.CallBack(mCategories, mBookStatus);
                            }
                        }
                    }
                });
                index++;
            }
        }

        public View getView() {
            return mItemView;
        }

    }

}
