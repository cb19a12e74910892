/*
 * Shows a paged list of the user's chapter purchases and reopens a purchased chapter in the reader
 * when a row is tapped. findView builds the row adapter and binds it to the pull-to-refresh list,
 * and initData asks for page 0. loadContinues either replaces the adapter data on a pull-down or
 * appends to it on a pull-up, and turns pull-up on only after a full page of 20 comes back. A tap
 * chains two requests: the book info supplies the chapter count, then a catalog of that many
 * chapters is searched for the tapped chapter's index and title before ReadActivity starts. The
 * list, adapter and empty view are assigned in findView, and the load callbacks dereference them,
 * so findView must run before any load.
 */
package com.fenbemex.inovel.module.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ap.base.ActivityMonitor;
import com.ap.base.adapter.CommonAdapter;
import com.ap.base.adapter.ViewHolder;
import com.ap.base.util.StringUtils;
import com.ap.base.net.data.Request;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseFragment;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.data.net.UriHelper;
import com.fenbemex.inovel.impl.EventsProxyImpl;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.module.home.model.CateModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.module.mine.model.BookModel;
import com.fenbemex.inovel.module.mine.model.ConsumptionModel;
import com.fenbemex.inovel.module.mine.model.Consumption_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CompactUtils;
import com.fenbemex.inovel.util.TimeUtil;

/**
 * 消费记录
 */
public class ConsumptionHistoryFragment extends BaseFragment {
	private CommonAdapter mQuickAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.fragment_consumption_history_layout;
	}

	@Override
	public void findView(View v, Bundle savedInstanceState) {
		mPEmptyView = (PEmptyView) findViewById(R.id.base_empty);
		mPLoading = (ILoading) findViewById(R.id.base_loading);
		mListView = (PullToRefreshAdapterViewBase) findViewById(R.id.fragment_consumption_history_list);
		// Each row fills only the fields that pass StringUtils.isValid; for the other fields the
		// row's views are left untouched.
		mQuickAdapter = new CommonAdapter<Consumption_DataModel>(mContext,
				R.layout.a_view_consumption_history_layout) {
			@Override
			protected void convert(ViewHolder helper, Consumption_DataModel value) {
				if (value != null) {
					ImageView imageView = (ImageView) helper.getView(R.id.a_view_consumption_history_icon);
					if (StringUtils.isValid(value.novel_avatar)) {
						ActivityMonitor.loadImage(mContext, value.novel_avatar, imageView);
					}
					if (StringUtils.isValid(value.novel_title)) {
						helper.setText(R.id.a_view_consumption_history_title, value.novel_title);
					}
					if (StringUtils.isValid(value.article_title)) {
						helper.setText(R.id.a_view_consumption_history_chapter, value.article_title);
					}

					if (StringUtils.isValid(value.created_at)) {
						// created_at is parsed with Long.valueOf, so a value that is not a whole
						// number throws NumberFormatException here.
						helper.setText(R.id.a_view_consumption_history_date, TimeUtil.getDateTimeStr(Long.valueOf(value.created_at)));
					}
					if (StringUtils.isValid(value.paid_welth_used)) {
						helper.setText(R.id.a_view_consumption_money, value.paid_welth_used);
					}
				}

			}
		};
		mListView.setAdapter(mQuickAdapter);
		bindListView(mListView,
				mQuickAdapter);
		// The list starts with pull-down only; the load callback enables pull-up once a page comes
		// back full.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void initData() {
		// Page 0 is loaded with the loading indicator and treated as a pull-down, so the result
		// replaces the list and sets both the empty view and the pull mode.
		loadContinues(0, true, true);
	}

	@Override
	protected void loadContinues(int pager, boolean showLoading, final boolean pullDown) {
		// The page size of 20 here must match the 20 the callback compares against to decide
		// whether another page may exist.
		String url = UriHelper.uri_show_consumption(pager, 20).toString();
		Request request = new Request(url, ConsumptionModel.class);
		obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<ConsumptionModel>(obtainPageCallBackImpl(), showLoading) {
			@Override
			protected void onObjectRead(ConsumptionModel object) {
				if (pullDown) {
					CompactUtils.setData(mQuickAdapter, object.data, ConsumptionHistoryFragment.this);
					// a full page means more may follow, so allow pulling up for the next one
					if (object.data.size() >= 20) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// Only pull-down results update the empty view; appended pages leave it as it
					// is.
					if (object.data.size() > 0) {
						mPEmptyView.setVisibility(View.GONE);
					} else {
						mPEmptyView.setVisibility(View.VISIBLE);
					}
				} else {
					CompactUtils.addMoreData(mQuickAdapter, object.data, ConsumptionHistoryFragment.this);
				}
			}

			@Override
			protected void onErrorSure() {

			}
		}, 0);
	}

	@Override
	public void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are one ahead of the adapter index, so a tap at position 3 reads item
				// 2; the bound lets the position reach getCount, which maps to the last item.
				if (position <= mQuickAdapter.getCount()) {
					Consumption_DataModel model = (Consumption_DataModel) mQuickAdapter.getItem(position - 1);
					openRecord(model);
				}
			}
		});
	}

	/**
	 * Book info is fetched only to learn the chapter count, which falls back to "20" when empty; a
	 * response with no body or no data ends the chain without opening anything.
	 */
	protected void openRecord(final Consumption_DataModel consumption) {
		String url = UriHelper.uri_show_bookInfo(consumption.novel_id).toString();
		Request request = new Request(url, BookModel.class);
		obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<BookModel>(obtainPageCallBackImpl(), false) {
			@Override
			protected void onObjectRead(BookModel object) {
				if (object == null || object.data == null)
					return;
				if (StringUtils.isEmpty(object.data.article_count)) {
					object.data.article_count = "20";
				}
				openChapter(consumption.novel_id, consumption.article_id, object.data.article_count);
			}

			@Override
			protected void onErrorSure() {

			}
		}, 0);

	}
    private void openChapter(final String id,final String article_id,final String article_count){
        // The catalog is requested from 0 with article_count entries so that the tapped chapter
        // falls inside the returned list; article_count must be an integer string or parseInt
        // throws.
        String url = UriHelper.uri_show_list_catalog(id, 0, Integer.parseInt(article_count)).toString();
        Request request = new Request(url, CateModel.class);
        obtainRequestProxyImpl().sendAsync(request, new EventsProxyImpl<CateModel>(obtainPageCallBackImpl(), true) {
            @Override
            protected void onObjectRead(CateModel object) {
                // If the tapped chapter's id is not found in the catalog, these defaults open the
                // reader at index 1 with an empty title.
                String title = "";
                String idx = "1";
                for (Cate_DataModel model:object.data){
                    if (article_id.equals(model.id)){
                        idx = model.idx;
                        title = model.title;
                        break;
                    }
                }
                // idx is parsed as well, so a catalog entry with a non-numeric idx makes this
                // throw.
                ReadActivity.toActivity(mContext, title, id, Integer.parseInt(article_count), Integer.parseInt(idx));
            }

            @Override
            protected void onErrorSure() {

            }
        }, 0);
    }
}
