/*
 * Base for the app's support fragments: it injects dependencies, inflates and binds the subclass
 * layout, runs the init hooks once the view exists, and reports page start and end to analytics.
 * The startFragment overloads feed two methods that add this fragment to a container under a back
 * stack entry. That entry's name is kept in mLastStackName and in the fragment's arguments. The
 * finish methods pop back stack entries by that name, and onActivityResult passes results on to
 * child fragments.
 */
package com.fenbemex.inovel.leon.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.ZzyApplication;
import com.fenbemex.inovel.inter.IBaseFragment;
import com.fenbemex.inovel.inter.ITitleBar;
import com.fenbemex.inovel.leon.injectors.compontents.AppComponent;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;

import java.util.List;

public abstract class BaseFragment extends RxFragment implements IBaseFragment , ITitleBar {
    
    public static final String FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY";
    public static final String FRAGMENT_IS_SECOND = "FRAGMENT_IS_SECOND";
    private static final String FRAGMENT_STACKNAME = "FRAGMENT_STACKNAME";
    /**
     * Back stack name from the latest startFragment call; the next start pops it first, and the
     * finish methods pop relative to it.
     */
    private String mLastStackName;
    Unbinder mUnbinder;
    
    protected AppComponent getAppComponent() {
        // Goes through getContext(), so the fragment must be attached; onCreate runs after
        // onAttach.
        return ((ZzyApplication) getContext().getApplicationContext()).getApplicationComponent();
    }
    
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass injects first, then the data fragment component, built on the app
        // component, injects this fragment.
        injectorCompontent();
        DaggerDataFragmentComponent.builder()
            .appComponent(getAppComponent())
            .build()
            .inject(this);
    }
    
    protected abstract void injectorCompontent();
    
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
        Bundle savedInstanceState) {
        View contentView = null;
        // An id of 0 or less means no view: null is returned, nothing is bound so mUnbinder stays
        // null, and the framework skips onViewCreated and its init hooks.
        if (getCreateViewLayoutId() > 0) {
            contentView = inflater.inflate(getCreateViewLayoutId(), container, false);
            mUnbinder = ButterKnife.bind(this, contentView);

        }
        return contentView;
    }
    
    @Override public abstract int getCreateViewLayoutId();
    
    @Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // A clickable root consumes taps, so clicks on an added fragment don't reach the fragment
        // shown beneath it.
        rootView.setClickable(true);
        // Runs on every view creation, including when the view is rebuilt, always in this order.
        initView(rootView, savedInstanceState);
        initListener();
        initData();
    }
    
    @Override public void findView(View parent, Bundle saveInstance) {
        
    }
    
    @Override public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override public void onDetach() {
        super.onDetach();
        // Nothing was bound when no view was inflated.
        if (mUnbinder != null) mUnbinder.unbind();
    }
    
    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    
    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    
    /**
     * The intent is built from getActivity(), so the fragment must be attached when this is
     * called.
     */
    public void startActivity(Class activityClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        startActivity(intent);
    }
    
    /**
     * The Context overloads do nothing unless the context is a FragmentActivity.
     */
    public void startFragment(Context context, int enter, int exit) {
        if (context instanceof FragmentActivity) {
            startFragment((FragmentActivity)context, enter, exit);
        }
    }
    
    public void startFragment(Context activity) {
        if (activity instanceof FragmentActivity) {
            startFragment((FragmentActivity)activity);
        }
    }
    
    public void startFragment(Context activity, int id) {
        if (activity instanceof FragmentActivity) {
            startFragment((FragmentActivity)activity, id, null, null, 0, 0);
        }
    }
    
    protected void showProgress() {
        
    }
    
    /**
     * Defaults: container R.id.root, a generated stack name, a tag equal to that name, and no
     * animations.
     */
    public void startFragment(FragmentActivity activity) {
        this.startFragment(activity, (String) null);
    }
    
    public void startFragment(FragmentActivity activity, String stackName) {
        this.startFragment(activity, null, stackName);
    }
    
    public void startFragment(FragmentActivity activity, int enter, int exit, int id) {
        this.startFragment(activity, id, null, null, enter, exit);
    }
    
    public void startFragment(FragmentActivity activity, int enter, int exit) {
        this.startFragment(activity, R.id.root, null, null, enter, exit);
    }
    
    public void startFragment(FragmentActivity activity, String stackName, String tag) {
        this.startFragment(activity, R.id.root, stackName, tag, 0, 0);
    }
    
    /**
     * First pops the entry left by the previous start, if any. The new name is stackName when
     * given, otherwise the current time in ms followed by this fragment's hash code, e.g. 1000 and
     * 42 give "100042". The tag defaults to that name.
     */
    public void startFragment(FragmentActivity activity, int id, String stackName, String tag, int enter, int exit) {
        if (!TextUtils.isEmpty(this.mLastStackName)) {
            this.finishFragment(this.mLastStackName);
            this.mLastStackName = null;
        }
        
        // Reuses any existing arguments, so values the caller set stay next to the keys written
        // here.
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        String stackTag;
        if (stackName == null) {
            stackTag = "" + System.currentTimeMillis() + this.hashCode();
        } else {
            stackTag = stackName;
        }
        
        // These literal keys have the same values as the FRAGMENT_STACKNAME, FRAGMENT_TAG_KEY and
        // FRAGMENT_IS_SECOND constants; fragments started this way always get FRAGMENT_IS_SECOND
        // set to true.
        args.putString("FRAGMENT_STACKNAME", stackTag);
        this.mLastStackName = stackTag;
        if (tag == null) {
            tag = stackTag;
        }
        
        args.putString("FRAGMENT_TAG_KEY", tag);
        args.putBoolean("FRAGMENT_IS_SECOND", true);
        // With a null activity the arguments are not set and no fragment is added, although
        // mLastStackName already holds the new name.
        if (activity != null) {
            this.setArguments(args);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The slots are enter, exit, popEnter, popExit: enter animates this fragment in, exit
            // animates it out when popped, and the other two are 0 for no animation.
            transaction.setCustomAnimations(enter, 0, 0, exit);
            transaction.addToBackStack(this.mLastStackName);
            transaction.add(id, this, tag);
            transaction.addToBackStack(stackTag);
            // Commits even after state has been saved, then runs pending transactions so the
            // fragment is attached when this returns.
            transaction.commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }
    
    /**
     * Like the main path but works on a FragmentManager, always generates the name and tag, and
     * sets no animations.
     */
    public void startFragment(FragmentManager fm, int id) {
        if (!TextUtils.isEmpty(this.mLastStackName)) {
            this.finishFragment(this.mLastStackName);
            this.mLastStackName = null;
        }
        
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        
        String stackName = "" + System.currentTimeMillis() + this.hashCode();
        args.putString("FRAGMENT_STACKNAME", stackName);
        this.mLastStackName = stackName;
        args.putString("FRAGMENT_TAG_KEY", stackName);
        args.putBoolean("FRAGMENT_IS_SECOND", true);
        if (fm != null) {
            this.setArguments(args);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.addToBackStack(this.mLastStackName);
            transaction.add(id, this, stackName);
            transaction.addToBackStack(stackName);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }
    
    public void finishFragment() {
        this.finishFragment(this.mLastStackName);
    }
    
    public void finishFragment(String stackName) {
        // A fragment already popped has no fragment manager and nothing left to pop.
        if (isAdded()) {
            // POP_BACK_STACK_INCLUSIVE removes the named entry together with every entry added
            // after it.
            this.getFragmentManager().popBackStackImmediate(stackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    
    /**
     * Flag 0 pops only the entries above mLastStackName and keeps that entry itself.
     */
    public void finishAboveFragment() {
        this.getFragmentManager().popBackStackImmediate(this.mLastStackName, 0);
    }
    
    /**
     * A null name with the inclusive flag pops the whole back stack of this fragment manager.
     */
    public void finishAllFragment() {
        this.getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    
    /**
     * Passes the result to every child fragment, so nested fragments see results delivered to this
     * one.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    public void onTitlePressed() { }
    
    public void onTitleLeftTipPressed() { }
    
    public void onTitleRightTipPressed() { }
    
}
