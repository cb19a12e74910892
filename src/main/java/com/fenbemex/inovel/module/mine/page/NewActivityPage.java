/*
 * Shows a paged, pull-to-refresh list of activity entries, where each row loads its image from the
 * entry's avatar URL and tapping a row opens that entry in H5Page with its title and avatar.
 * onCreate requests page 0 at once. loadContinues fetches 20 items per page, and its response
 * callback either replaces the adapter data on a pull down or appends to it on a load more. The
 * item count of each fresh load decides whether pulling from the end stays enabled. The callback
 * relies on mQuickAdapter and mListView already being set up by initView.
 */
package com.fenbemex.inovel.module.mine.page;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.net.data.Request;
import com.ap.base.resource.ResourceUtils;
import com.ap.base.util.StringUtils;
import com.ap.widget.handmark.PullToRefreshBase;
import com.ap.widget.handmark.PullToRefreshListView;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseActivity;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.main.H5Page;
import com.fenbemex.inovel.module.mine.model.NewActivityModel;
import com.fenbemex.inovel.module.mine.model.NewActivity_DataModel;
import com.fenbemex.inovel.util.CompactUtils;

/**
 * 新的活动
 */
public class NewActivityPage extends BaseActivity {

    /**
     * Row adapter holding NewActivity_DataModel items, shared by initView, the request callback
     * and the click listener.
     */
    private CommonAdapter mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // First page with show and pullDown both true, so the result replaces any list content and
        // also sets the pull mode and the empty view.
        loadContinues( 0 ,true, true );
    }

    @Override
    protected void initTitleBar() {
        mPTitleBarView.setPageTitle( ResourceUtils.getString( mContext, R.string.tip_p_mine_bottom_new_activity ) );
        mPTitleBarView.setPageLeftBackDrawable( mContext, -1 );
    }

    @Override
    protected void initView() {
        mListView = (PullToRefreshListView) findViewById( R.id.activity_mine_new_activity_list );
        mQuickAdapter = new CommonAdapter<NewActivity_DataModel>( mContext, R.layout.a_view_new_activity_layout ) {
            @Override
            protected void convert( ViewHolder holder, final NewActivity_DataModel data ) {
                if (null != data) {
                    ImageView new_activity_icon = (ImageView) holder.getView( R.id.a_view_new_activity_icon );
                    // Rows without a valid avatar URL get no image load.
                    if (StringUtils.isValid( data.avatar ))
                        ActivityMonitor.loadImage( mContext, data.avatar, new_activity_icon );
                }
            }
        };
        mListView.setAdapter( mQuickAdapter );
        bindListView( mListView, mQuickAdapter );
        // Starts with both pull directions, and the first pullDown response narrows this when
        // fewer than 20 items arrive.
        mListView.setMode( PullToRefreshBase.Mode.BOTH );
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadContinues( final int page ,boolean show, final boolean pullDown ) {
        // The page size of 20 here must match the 20 used in the callback's mode check.
        String urlString = UriHelper.uri_show_activity( page, 20 ).toString();
        Request<NewActivityModel> request = new Request<>( urlString, NewActivityModel.class );
        obtainRequestProxyImpl().sendAsync( request, new EventsProxyImpl<NewActivityModel>( obtainPageCallBackImpl(), show ) {
            @Override
            protected void onObjectRead( NewActivityModel model ) {
                if (pullDown) {
                    CompactUtils.setData( mQuickAdapter, model.data, NewActivityPage.this );
                    // A full page means more may exist, so 20 items keeps BOTH, while 7 items
                    // drops to PULL_FROM_START and no longer offers loading more.
                    if (model.data.size() >= 20)
                        mListView.setMode( PullToRefreshBase.Mode.BOTH );
                    else
                        mListView.setMode( PullToRefreshBase.Mode.PULL_FROM_START );
                    if (model.data.size() > 0)
                        mPEmptyView.setVisibility( View.GONE );
                    else
                        mPEmptyView.setVisibility( View.VISIBLE );
                } else
                    CompactUtils.addMoreData( mQuickAdapter, model.data, NewActivityPage.this );
            }

            @Override
            protected void onErrorSure() {
            }
        }, 0 );
    }

    @Override
    protected int getSplashPageResId() {
        return R.layout.activity_mine_new_activity_layout;
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    public void onTitleLeftTipPressed() {
        onBackPressed();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // List positions run one ahead of adapter indices here, so position 1 reads item 0
                // and a position equal to the count reads the last item.
                if (position <= mQuickAdapter.getCount()) {
                    final NewActivity_DataModel model = (NewActivity_DataModel) mQuickAdapter.getItem( position - 1 );
                    if (null != model)
                        H5Page.navToH5Page( mContext, model.title, model.avatar );
                }
            }
        } );
    }
}
