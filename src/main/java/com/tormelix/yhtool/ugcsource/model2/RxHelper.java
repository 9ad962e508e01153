/*
 * Provides one shared helper that wraps RxJava observables so they end with a fragment's lifecycle
 * or fall back to a second observable on error.
 */
package com.tormelix.yhtool.ugcsource.model2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class RxHelper {

    private static volatile RxHelper instance = null;
    private static Byte[] LOCK = new Byte[1];

    public static RxHelper getInstance(){
        if(null == instance){
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new RxHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 自动绑定Fragment的lifecycle
     */
    public Observable bindLifecycle(Observable source,RxFragment fragment){
        // RxLifecycle's transformer ends the stream at the lifecycle event opposite to the one at
        // which it was subscribed.
        return source.compose(fragment.bindToLifecycle());
    }

    /**
     * 异常中断，继续后续操作
     * @param main 主要任务
     * @param backUp 后续任务
     */
    public Observable onErrorResumeWith(Observable main, final Observable backUp){
        return main.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
            @Override
            public ObservableSource apply(Throwable throwable) throws Exception {
                // The error itself is discarded; subscribers continue with backUp's items and its
                // terminal event.
                return backUp;
            }
        });
    }

}
