/*
 * Binds one book to a banner page. createView inflates the banner layout and keeps its root,
 * cover, title and summary views in fields. UpdateUI then fills those views from a BookInfoModel
 * and makes the root open the book's details page. createView must run before UpdateUI, because
 * UpdateUI writes only to the views that createView stored.
 */
package com.fenbemex.inovel.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.StringUtils;
import com.ap.widget.convenientbanner.holder.Holder;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.util.CommonUtil;

public class BannerHolderView implements Holder<BookInfoModel> {
    private LinearLayout mLlRoot;
    private ImageView mIvBookIcon;
    private TextView mTvBookTitle;
    private TextView mTvBookIntroduction;

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.f_view_home_banner_layout, null);
        mLlRoot = (LinearLayout) view.findViewById(R.id.f_view_book_style_1_root);
        mIvBookIcon = (ImageView) view.findViewById(R.id.f_view_book_style_1_icon);
        mTvBookTitle = (TextView) view.findViewById(R.id.f_view_book_style_1_title);
        mTvBookIntroduction = (TextView) view.findViewById(R.id.f_view_book_style_1_introduction);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, final BookInfoModel data) {
        // A field is written only when its value passes StringUtils.isValid, so an invalid value
        // leaves whatever the recycled view already showed.
        if (StringUtils.isValid(data.avatar)) {
            ActivityMonitor.loadImage(context, data.avatar, mIvBookIcon);
        }
        if (StringUtils.isValid(data.title)) {
            mTvBookTitle.setText(data.title);
        }
        if (StringUtils.isValid(data.summary)) {
            mTvBookIntroduction.setText(data.summary);
        }

        // The listener is replaced on every UpdateUI call, so a click opens the book bound last; a
        // second tap that CommonUtil reports as a fast double click is ignored.
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(context, BookInfoPage.class);
                    // The details page receives the whole model under the extra key "_data_".
                    intent.putExtra("_data_", data);
                    context.startActivity(intent);
                }
            }
        });
    }

}
