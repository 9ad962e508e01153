package com.tormelix.downline.source;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import com.tormelix.downline.support.DownlineContract;
import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.a.b_2;
import me.yokeyword.fragmentation.a_2;
import me.yokeyword.fragmentation.f;

/**
 * Base fragment that forwards each lifecycle callback to the delegate it owns.
 */
public class DownlineFragment extends RxFragment implements DownlineContract {
    final f delegate = new f(this);
    protected FragmentActivity activity;

    @Override
    public f a() {
        return delegate;
    }

    @Override
    public a_2 b() {
        return delegate.a();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.a(activity);
        // Stays null until onAttach has run; after that it holds what the delegate returns.
        this.activity = delegate.m();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.a(savedInstanceState);

    }

    @Deprecated
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate's animation is returned as is; super is never consulted.
        return delegate.a(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.c(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate gets the same bundle after super has written to it.
        delegate.b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.c();
    }

    @Override
    public void onDestroyView() {
        // In both destroy callbacks the delegate runs before the superclass, unlike the other
        // callbacks where super goes first.
        delegate.d();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        delegate.e();
        super.onDestroy();
    }

    @Deprecated
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden and visibility-hint changes reach the delegate only after super has recorded
        // them.
        super.onHiddenChanged(hidden);
        delegate.a(hidden);
    }

    @Deprecated
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        delegate.b(isVisibleToUser);
    }

    /**
     * 把 runnable 交给 delegate 排队执行
     */
    public void enqueueAction(Runnable runnable) {
        delegate.a(runnable);
    }

    @Deprecated
    @Override
    public void a(Bundle savedInstanceState) {
        delegate.d(savedInstanceState);
    }

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        delegate.e(savedInstanceState);
    }

    @Override
    public void c() {
        delegate.f();
    }

    @Override
    public void d() {
        delegate.g();
    }

    @Override
    public final boolean e() {
        return delegate.h();
    }

    @Override
    public b_2 f() {
        return delegate.i();
    }

    @Override
    public boolean g() {
        return delegate.k();
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        delegate.a(requestCode, resultCode, data);
    }


    @Deprecated
    @Override
    public void c(Bundle outState) {
        delegate.f(outState);
    }
}
