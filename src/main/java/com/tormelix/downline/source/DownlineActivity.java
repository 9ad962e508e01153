/*
 * Bridges an RxLifecycle-aware AppCompat activity to the Fragmentation library by handing every
 * lifecycle callback, touch dispatch and back press to one SupportActivityDelegate, which manages
 * the fragment stack, its animations and pending actions. Creation callbacks call the superclass
 * first and then the delegate, while onDestroy tears down the delegate before the superclass. The
 * helpers at the end let subclasses load, show, hide and start fragments through the delegate, and
 * look up fragments in the support FragmentManager.
 */
package com.tormelix.downline.source;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class DownlineActivity extends RxAppCompatActivity implements ISupportActivity {
    /**
     * Built with this activity when the object is constructed, so it already exists when onCreate
     * forwards to it; getSupportDelegate hands out this same instance.
     */
    final SupportActivityDelegate delegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees each touch first; when it returns true the event counts as consumed
        // and the normal view dispatch is skipped.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Back presses are routed through the fragmentation delegate.
     */
    @Deprecated
    @Override
    public final void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    public void enqueueAction(Runnable runnable) {
        delegate.post(runnable);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBack, boolean showNow) {
        delegate.loadRootFragment(containerId, toFragment, addToBack, showNow);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        delegate.showHideFragment(showFragment, hideFragment);
    }

    public void startFragmentFrom(ISupportFragment fromFragment, ISupportFragment toFragment) {
        delegate.start(fromFragment, toFragment);
    }

    public ISupportFragment getTopFragment() {
        // Queries the support FragmentManager directly rather than going through the delegate.
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }
}
