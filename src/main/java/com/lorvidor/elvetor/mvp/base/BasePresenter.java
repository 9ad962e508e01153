/*
 * Base presenter: takes the ApiClient from the MainApplication behind the given context and keeps
 * the view set by attachView, which getView returns, null until then.
 */
package com.lorvidor.elvetor.mvp.base;

import android.content.Context;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.pip.ApiClient;

public class BasePresenter<V extends BaseView> implements ViewAttacher<V>{

    public ApiClient api;
    public Context context;
    private V v;

    public BasePresenter(Context context) {
        this.context = context;
        // The application context must be a MainApplication, or this cast throws.
        api = ((MainApplication)context.getApplicationContext()).getRequestManager();
    }

    public V getView(){
        return v;
    }

    @Override
    public void attachView(V v) {
        this.v=v;
    }
}
