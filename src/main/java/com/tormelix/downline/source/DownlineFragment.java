/*
 * Forwards each lifecycle, animation, visibility and result callback of an RxLifecycle fragment to
 * a SupportFragmentDelegate bound to itself, so the Fragmentation library can track the fragment's
 * place in the stack, lazy initialization and visibility. Setup callbacks call the superclass
 * before the delegate, while onDestroyView and onDestroy let the delegate clean up before the
 * superclass runs. Hooks such as onLazyInitView, onSupportVisible and onBackPressedSupport default
 * to passing straight through to the delegate, so subclasses that override them call super to keep
 * that behaviour.
 */
package com.tormelix.downline.source;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import com.tormelix.downline.support.DownlineContract;
import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class DownlineFragment extends RxFragment implements DownlineContract {
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach runs; it then holds the host activity as reported by the delegate, read
     * only after delegate.onAttach has received it.
     */
    protected FragmentActivity activity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return delegate.extraTransaction();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
        this.activity = delegate.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);

    }

    @Deprecated
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate runs first, while super.onDestroyView has not yet been called.
        delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Deprecated
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state and user-visible-hint changes are passed on so the delegate can track this
        // fragment's visibility.
        delegate.onHiddenChanged(hidden);
    }

    @Deprecated
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 把 runnable 交给 delegate 排队执行
     */
    public void enqueueAction(Runnable runnable) {
        delegate.enqueueAction(runnable);
    }

    @Deprecated
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        delegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        delegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        delegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        delegate.onSupportInvisible();
    }

    /**
     * Final, so subclasses cannot change the answer; it always comes from the delegate.
     */
    @Override
    public final boolean isSupportVisible() {
        return delegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns the delegate's answer; true tells Fragmentation's back handling that this
        // fragment consumed the press.
        return delegate.onBackPressedSupport();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        delegate.onFragmentResult(requestCode, resultCode, data);
    }


    @Deprecated
    @Override
    public void onNewBundle(Bundle outState) {
        delegate.onNewBundle(outState);
    }
}
