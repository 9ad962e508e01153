/*
 * Adds a support-library Loader to the base page. On the first onCreateView it calls onBeforeLoad
 * and starts a loader whose presenter manager gets its factory from the subclass; when the loader
 * delivers its product, setModel stores it and attaches this fragment. The model is attached in
 * onStart, detached in onStop and destroyed on loader reset. onLazyInitView waits for the model
 * before consuming initPending, polling on a background thread and posting back to the calling
 * thread.
 */
package com.tormelix.middlesource.loaderline;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelix.middlesource.initialline.BaseInitialFragment;
import com.tormelix.middlesource.loaderline.presenter.PresenterManager;
import com.tormelix.middlesource.loaderline.product.BasePresentLoader;
import com.tormelix.middlesource.loaderline.product.LoadableProduct;
import com.tormelix.middlesource.loaderline.product.LoaderIdGenerator;
import com.tormelix.middlesource.loaderline.product.ProductFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GkLoaderFragment<T extends LoadableProduct> extends BaseInitialFragment

        implements LoaderManager.LoaderCallbacks {

    /**
     * Created on the first onCreateLoader call and reused afterwards, with the factory from
     * createPresenterFactory.
     */
    protected PresenterManager presenter;


    protected T model;


    /**
     * Moves from DEFAULT to START on the first onCreateView and never back in this class, so the
     * loader is started at most once per fragment instance.
     */
    protected int loadState = 0;

    private LoaderIdGenerator loaderIdGenerator = new LoaderIdGenerator();


    /**
     * Created only when onLazyInitView has to wait for data; onDestroyView shuts it down.
     */
    ExecutorService executor;

    interface LoadState {
        int DEFAULT = 0;
        int START = 1;
    }



    /**
     * create presenter factory
     */
    public abstract ProductFactory createPresenterFactory();



    @Override
    public void onLoadFinished(Loader loader, Object data) {

        setModel(loader,(T) data);

    }




    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {



        if (presenter==null) {

            ProductFactory presenterCreater = createPresenterFactory();

            presenter =new PresenterManager<>();

            presenter.setFactory(presenterCreater);

        }



        if (presenter == null) {

            throw new IllegalArgumentException("mGkPresenterFactory == null");
        } else {

            // The loader gets the application context rather than the activity, together with the
            // shared presenter manager.
            return new BasePresentLoader<>(getActivity().getApplicationContext(), presenter);

        }


    }

    /**
     * The model must be non-null, since attach is called on it first; setting dataReady releases
     * any thread waiting in onLazyInitView.
     */
    public void setModel(Loader<T> loader, T model) {

        model.attach(this);

        this.model = model;

        if (dataReady != null) {
            dataReady.set(true);
        }
    }

    public abstract void onBeforeLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (loadState == LoadState.DEFAULT && getActivity() != null) {

            loadState = LoadState.START;

            onBeforeLoad();


            // Uses this fragment's LoaderIdGenerator id; if a loader with that id already exists,
            // the LoaderManager reuses it and can deliver its data to onLoadFinished again.
            getLoaderManager().initLoader(loaderIdGenerator.getLoaderId(), null, this);

            if (model != null) {
                model.attach(this);
            }


        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (model != null) {
            // Detaches before destroying, then drops the reference so onStart and onStop skip the
            // model.
            model
                    .detach();
            model

                    .destroy();
            model = null;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (model != null) {
            model
                    .attach(this);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();

        if (model != null) {
            model
                    .detach();
        }


    }

    @Override
    public void onResume() {
        super.onResume();




    }

    @Override
    public void onPause() {
        super.onPause();

    }

    protected void consumeInitPending() {
        if (initPending.get()) {
            initPending.set(false);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {


        super.onLazyInitView(savedInstanceState);

        // Once a call has cleared dataReady, a later call finds it false until setModel sets it
        // again, and waits for that on a background thread.
        if (dataReady != null && dataReady.get()) {
            dataReady.set(false);
            consumeInitPending();
        } else {
            // Each waiting call creates a new single-thread pool; the Handler binds to the calling
            // thread's looper, so consumeInitPending runs back on that thread.
            executor = Executors.newFixedThreadPool(1);
            final Handler handler = new Handler();
            executor.execute(new Runnable() {
                @Override
                public void run() {


                    // 等待数据加载完成后再回到主线程
                    while (dataReady != null && !dataReady.get()) {
                        try {
                            // Checks once a second; shutdownNow in onDestroyView interrupts the
                            // sleep, and the thread then returns without posting.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            consumeInitPending();
                        }
                    });
                }
            });

        }
    }

    public LoaderIdGenerator getIdGenerator() {
        return loaderIdGenerator;
    }


    public T getModel() {
        return model;
    }

    @Override
    public void onDestroyView() {

        // Stops a waiting thread before the view goes away, so it does not post consumeInitPending
        // afterwards.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }


        super.onDestroyView();
    }

}
