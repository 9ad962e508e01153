package com.tormelix.downline.source;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.a.b_2;
import me.yokeyword.fragmentation.c_2;
import me.yokeyword.fragmentation.d_2;
import me.yokeyword.fragmentation.e;
import me.yokeyword.fragmentation.g;

/**
 * Base activity that forwards lifecycle, touch and back events to the delegate it owns.
 */
public class DownlineActivity extends RxAppCompatActivity implements c_2 {
    final e delegate = new e(this);

    @Override
    public e a() {
        return delegate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate with the same bundle, which is null on a fresh start.
        delegate.a(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before super.onDestroy runs.
        delegate.g();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true the event is consumed and never reaches the normal
        // dispatch.
        return delegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Back presses are routed through the fragmentation delegate.
     */
    @Deprecated
    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called here, so back handling rests entirely on the
        // delegate; final keeps subclasses from changing that.
        delegate.e();
    }

    @Override
    public void b() {
        delegate.f();
    }

    @Override
    public b_2 c() {
        return delegate.b();
    }

    @Override
    public b_2 d() {
        return delegate.c();
    }

    public void enqueueAction(Runnable runnable) {
        delegate.a(runnable);
    }

    public void loadRootFragment(int containerId, d_2 toFragment, boolean addToBack, boolean showNow) {
        delegate.a(containerId, toFragment, addToBack, showNow);
    }

    public void showHideFragment(d_2 showFragment, d_2 hideFragment) {
        delegate.a(showFragment, hideFragment);
    }

    public void startFragmentFrom(d_2 fromFragment, d_2 toFragment) {
        delegate.b(fromFragment, toFragment);
    }

    public d_2 getTopFragment() {
        return g.a(getSupportFragmentManager());
    }

    public <T extends d_2> T findFragment(Class<T> fragmentClass) {
        return g.a(getSupportFragmentManager(), fragmentClass);
    }
}
