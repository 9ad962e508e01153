package com.tormelix.yhtool.ugcsource.model2;

import a.a.d.e;
import a.a.e_2;
import a.a.f_2;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class RxHelper {

    private static RxHelper instance = null;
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
    public e_2 bindLifecycle(e_2 source,RxFragment fragment){
        return source.a(fragment.x());
    }

    /**
     * 异常中断，继续后续操作
     * @param main 主要任务
     * @param backUp 后续任务
     */
    public e_2 onErrorResumeWith(e_2 main, final e_2 backUp){
        return main.b(new e<Throwable, f_2>() {
            @Override
            public f_2 a(Throwable throwable) throws Exception {
                // Every throwable gets the same backUp; the error itself is dropped.
                return backUp;
            }
        });
    }

}
