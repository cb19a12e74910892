/*
 * Base for fragments that inflate their layout once and keep it, run their setup hooks once per
 * instance, and add themselves to an activity's back stack. onCreate requires the host to
 * implement BackHandledInterface, and onStart registers this fragment there so it gets back
 * presses first. onCreateView inflates and caches mRootView, and onViewCreated runs ButterKnife
 * binding, findView, initListener and initData only while the flag set in onCreate is still on.
 * Every startFragment overload ends in one of two methods that store a back-stack name in the
 * arguments and in mLastStackName; finishFragment later pops by that name.
 */
package com.fenbemex.inovel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ap.base.adapter.CommonAdapter;
import com.ap.base.ui.common.CommonFragment;
import com.ap.widget.handmark.PullToRefreshAdapterViewBase;
import com.ap.widget.handmark.PullToRefreshBase;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PEmptyView;
import com.fenbemex.inovel.common.view.PLoadingView;
import com.fenbemex.inovel.common.view.PTitleBarView;
import com.fenbemex.inovel.common.view.PToastView;
import com.fenbemex.inovel.impl.PageCallBackProxyImpl;
import com.fenbemex.inovel.impl.RequestProxyImpl;
import com.fenbemex.inovel.inter.IBaseFragment;
import com.fenbemex.inovel.inter.ILoading;
import com.fenbemex.inovel.util.CompactUtils;

import java.util.List;

/**
 * 所有Fragment的视图基类
 */
public abstract class BaseFragment extends CommonFragment
        implements IBaseFragment, CompactUtils.INoMoreDataLoadedHandler {

    /**
     * Argument key set to true by both startFragment methods, marking a fragment that was added
     * through them.
     */
    public static final String FRAGMENT_IS_SECOND = "FRAGMENT_IS_SECOND";

    /**
     * Argument key holding the back-stack name that startFragment used for this fragment.
     */
    private static final String FRAGMENT_STACKNAME = "FRAGMENT_STACKNAME";
    /**
     * Argument key holding the fragment tag; if no tag is passed in, it is the same as the stack
     * name.
     */
    public static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY";

    protected Context mContext;

    protected BackHandledInterface mBackHandledInterface;

    protected Unbinder mUnbinder;

    // 空视图
    protected PEmptyView mPEmptyView;

    // 加载进度视图
    protected ILoading mPLoading;

    // ListView
    protected PullToRefreshAdapterViewBase mListView;

    // Fragment的根View
    public View mRootView;
    //标题栏
    protected PTitleBarView mPTitleBarView;

    /**
     * Set in onCreate and cleared after the first onViewCreated. Since onCreate runs once per
     * instance, the setup hooks are not run again when the cached view is shown after
     * onDestroyView.
     */
    protected boolean mViewCreated;
    /**
     * Mirrors the latest value passed to onHiddenChanged; it starts false, matching the rule that
     * fragments start out shown.
     */
    protected boolean mIsHidden;

    /**
     * The back-stack name from the most recent startFragment call. It is popped and cleared when
     * this fragment is started again, and finishFragment() uses it as its default.
     */
    public String mLastStackName;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept as the context for later calls such as the toast in
        // onNoMoreDataLoaded.
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nothing was bound when no view was created.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 宿主Activity必须实现BackHandledInterface以接收返回事件
        if (!(getActivity() instanceof BackHandledInterface)) {
            // Thrown during onCreate, so a host that cannot take back-press callbacks fails as
            // soon as the fragment is created.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
            if (!mViewCreated) {
                mViewCreated = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so when several fragments start, the last one to start is the one
        // the activity asks first on back press.
        mBackHandledInterface.setSelectedFragment(this);
    }

    /**
     * 返回true表示已处理返回事件，Activity的onBackPressed()不再处理
     */
    public boolean onBackPressed() {
        // Default: the press is not handled, so the activity falls back to the fragment back stack
        // or to closing.
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less inflates nothing, so the fragment has no view. A view that is
        // already cached is returned again instead of being inflated anew.
        if (mRootView == null && getCreateViewLayoutId() > 0) {
            mRootView = inflater.inflate(getCreateViewLayoutId(), container, false);
            //拦截事件的分发，使其无法向下传递事件
            mRootView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consumes every touch on the root view, so touches on empty areas do not
                    // reach views of fragments stacked underneath in the same container.
                    return true;
                }
            });
        }
        return mRootView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // ButterKnife binding comes before findView so injected fields are set by then. The
        // loading view is bound after findView, which is where subclasses assign mPLoading, and
        // before initData, which may start requests that use it.
        if (mViewCreated) {
            mUnbinder = ButterKnife.bind(this, view);//View注入
            findView(view, savedInstanceState);
            initListener();
            mViewCreated = false;
            // 对进度条的绑定
            if (mPLoading != null) {
                obtainPageCallBackImpl().bindLoadingView(mPLoading);
            }
            initData();
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Subclasses can check this flag instead of calling isHidden.
        mIsHidden = hidden;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {

    }

    public final <VIEW extends View> VIEW findViewById(@IdRes int id) {
        // Searches only mRootView, so it may be called only after onCreateView has inflated a
        // layout; the result is cast to whatever view type the caller asks for.
        return mRootView.findViewById(id);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mRootView is kept and returned again by onCreateView, so it is taken out of its old
        // container here; otherwise adding it to the new container would fail because it still has
        // a parent.
        if (mRootView != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public RequestProxyImpl obtainRequestProxyImpl() {
        // Casts whatever the superclass proxy returns, so a proxy of another type throws
        // ClassCastException here.
        return (RequestProxyImpl) super.obtainRequestProxy();
    }

    public PageCallBackProxyImpl obtainPageCallBackImpl() {
        return (PageCallBackProxyImpl) super.obtainPageCallBack();
    }

    public PLoadingView obtainPLoadingView() {
        // Throws ClassCastException if mPLoading was set to an ILoading that is not a
        // PLoadingView, and returns null if it was never set.
        return (PLoadingView) mPLoading;
    }

    /**
     * 添加ListView
     */
    protected void bindListView(PullToRefreshAdapterViewBase listView, final CommonAdapter dataAdapter) {
        // Init PullToRefreshListView
        mListView = listView;
        // 设定拖动模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉刷新
        // 绑定ListView
        obtainPageCallBackImpl().bindListView(mListView);

        // Only pull-down is on by default. Pull-down reloads from offset 0 and clears the list;
        // pull-up continues from the adapter's count, so with 15 rows the next load starts at 15
        // and keeps them.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //如果需要开始加载  传0开始   不论怎样都从头加载
                BaseFragment.this.loadContinues(0, false, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //如果需要开始加载  传从头加载的数量   不需要清空列表
                BaseFragment.this.loadContinues(dataAdapter.getCount(), false, false);
            }
        });
    }

    /**
     * Does nothing by default; subclasses that call bindListView override it to fetch a page
     * starting at offset.
     */
    protected void loadContinues(int offset, boolean isStartLoading, boolean isNeedClear) {

    }

    @Override
    public void onMoreDataLoaded() {
    }

    @Override
    public void onNoMoreDataLoaded() {
        // Unlike BaseActivity, which does nothing here, fragments show a short toast when the list
        // reports that no more data is left.
        PToastView.showShortToast(mContext, "已无更多数据");
    }

    @Override
    public void onEmptyDataSetLoaded() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is passed on to every child fragment, so nested fragments started from a
        // child's view also get it. The result is not passed to super.
        List<Fragment> fs = getChildFragmentManager().getFragments();
        if (fs != null) {
            for (Fragment fragment : fs) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 启动一个Activity
     */
    public void startActivity(Class activity) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activity);
        startActivity(intent);
        // The slide animation is applied after startActivity, so it replaces the default
        // transition for this launch.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(Context context) {
        // A context that is not a FragmentActivity is ignored and nothing is shown; the same holds
        // for the two overloads below.
        if (context instanceof FragmentActivity) {
            startFragment((FragmentActivity) context);
        }
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(Context context, int enterAnim, int popExitAnim) {
        if (context instanceof FragmentActivity) {
            startFragment((FragmentActivity) context, enterAnim, popExitAnim);
        }
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(Context context, int containerId) {
        if (context instanceof FragmentActivity) {
            startFragment((FragmentActivity) context, containerId, null, null);
        }
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity) {
        startFragment(activity, null);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity, int enterAnim, int popExitAnim) {
        // With no container given, the fragment goes into R.id.main_container; the host layout
        // must contain that id.
        startFragment(activity, R.id.main_container, null, null, enterAnim, popExitAnim);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity, String tag) {
        startFragment(activity, null, tag);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity, String stackName, String tag) {
        startFragment(activity, R.id.main_container, stackName, tag);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity, int containerId, String stackName, String tag) {
        startFragment(activity, containerId, stackName, tag, 0, 0);
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentActivity activity, int containerId, String stackName, String tag, int enterAnim, int popExitAnim) {
        // A fragment started before under a name is popped first, together with everything above
        // it, so starting the same instance again does not leave an old entry behind.
        if (!TextUtils.isEmpty(mLastStackName)) {
            finishFragment(mLastStackName);
            mLastStackName = null;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (stackName == null) {
            // With no name given, one is built from the current milliseconds followed by this
            // instance's hash code; for example, 5000 and 42 give "500042".
            stackName = System.currentTimeMillis() + "" + this.hashCode();
        }
        bundle.putString(FRAGMENT_STACKNAME, stackName);
        mLastStackName = stackName;
        if (tag == null)
            tag = stackName;
        bundle.putString(FRAGMENT_TAG_KEY, tag);
        bundle.putBoolean(FRAGMENT_IS_SECOND, true);
        if (activity != null) {
            // The arguments are only stored when there is an activity to add to, so a null
            // activity leaves the arguments and the stack unchanged, though mLastStackName has
            // already been updated.
            setArguments(bundle);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // The enter animation is enterAnim and the pop-exit animation is popExitAnim; 0 means none.
            ft.setCustomAnimations(enterAnim, 0, 0, popExitAnim);

            // mLastStackName was just set to stackName, so both addToBackStack calls in this
            // transaction use the same name.
            ft.addToBackStack(mLastStackName);
            ft.add(containerId, this, tag);
            ft.addToBackStack(stackName);
            ft.commitAllowingStateLoss();
            // Runs the commit at once, so the fragment is added and its view created before this
            // method returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * 启动FragmentActivity中的一个Fragment
     */
    public void startFragment(FragmentManager manager, int containerId) {
        if (!TextUtils.isEmpty(mLastStackName)) {
            finishFragment(mLastStackName);
            mLastStackName = null;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String stackName;
        // This overload always creates a new name and uses it as both the stack name and the tag;
        // it never plays custom animations.
        stackName = System.currentTimeMillis() + "" + this.hashCode();
        bundle.putString(FRAGMENT_STACKNAME, stackName);
        mLastStackName = stackName;
        bundle.putString(FRAGMENT_TAG_KEY, stackName);
        bundle.putBoolean(FRAGMENT_IS_SECOND, true);
        if (manager != null) {
            setArguments(bundle);
            FragmentTransaction ft = manager.beginTransaction();
            ft.addToBackStack(mLastStackName);
            ft.add(containerId, this, stackName);
            ft.addToBackStack(stackName);
            ft.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    public void finishFragment() {
        finishFragment(mLastStackName);
    }

    public void finishFragment(String stackName) {
        // A fragment that is not added has no manager to pop from, so nothing happens. Any
        // exception from the pop is swallowed.
        if (isAdded()) {
            try {
                // The inclusive flag pops the entry with this name and every entry added after it.
                getFragmentManager().popBackStackImmediate(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
            }
        }
    }

    public void finishAboveFragment() {
        // The flag argument is one less than POP_BACK_STACK_INCLUSIVE, which makes it 0, so
        // entries above the one named mLastStackName are popped and that entry stays.
        getFragmentManager().popBackStackImmediate(mLastStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE - 1);
    }

    public void finishAllFragment() {
        // A null name with the inclusive flag pops every entry on this manager's back stack.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
