/*
 * Full-screen translucent pop-up that shows an activity's poster. Tapping the poster opens
 * ActivityRechargeFragment with the same ActivityDateModel and dismisses the pop-up, and the close
 * view just dismisses it. show places the model in the arguments under ACTIVITY_KEY, onCreate
 * reads it back, and onViewCreated loads the poster once the views are bound.
 */
package com.fenbemex.inovel.leon.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.main.model.ActivityDateModel;
import com.fenbemex.inovel.util.ImageLoader;

public class AdPopFragment extends DialogFragment {

    @BindView(R.id.poster)
    ImageView mPosterView;

    ActivityDateModel mDataModel;

    /**
     * The model travels in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static void show(FragmentManager manager, ActivityDateModel dataModel) {
        AdPopFragment fragment = new AdPopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ActivityRechargeFragment.ACTIVITY_KEY, dataModel);
        fragment.setArguments(bundle);
        fragment.show(manager, "AdPop");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the translucent no-title theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        Bundle bundle = getArguments();
        // Without arguments mDataModel stays null.
        if(bundle != null) {
            mDataModel = (ActivityDateModel) bundle.getSerializable(ActivityRechargeFragment.ACTIVITY_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_activity_layout, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void initView() {
        // The image loads only when a poster is present; mDataModel itself must be non-null here.
        if(mDataModel.poster != null) {
            ImageLoader.loadRoundImage(this, mDataModel.poster, mPosterView, 15);
        }
    }

    @OnClick(R.id.close)
    void onClose() {
        dismiss();
    }

    @OnClick(R.id.poster)
    void onClickJoin() {
        ActivityRechargeFragment fragment = new ActivityRechargeFragment();
        Bundle bundle = new Bundle();
        // The same model goes under ACTIVITY_KEY, where ActivityRechargeFragment.initData reads
        // it.
        bundle.putSerializable(ActivityRechargeFragment.ACTIVITY_KEY, mDataModel);
        fragment.setArguments(bundle);
        fragment.startFragment(getActivity(), R.anim.activity_open_from_right, R.anim.activity_close_from_right);
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
