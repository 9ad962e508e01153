/*
 * Shared map from category id to a stored index, created lazily with double-checked locking on a
 * volatile field; put and getIndex are themselves unsynchronized.
 */
package com.lorvidor.elvetor.param.interactutil;

import java.util.HashMap;
import java.util.Map;

public class InteractIndexUtil {
    private static volatile InteractIndexUtil interactIndexUtil;
    Map<Integer,Integer> indexMap=new HashMap<>();

    private InteractIndexUtil() {
    }

    public static InteractIndexUtil getInstance(){
        if(interactIndexUtil==null){
            synchronized (InteractIndexUtil.class){
                if(interactIndexUtil==null){
                    interactIndexUtil=new InteractIndexUtil();
                }
            }
        }
        return interactIndexUtil;
    }

    public void put(Integer category_id,Integer index){
        indexMap.put(category_id,index);
    }


    public Integer getIndex(Integer category_id){
        // Returns null, not 0, for a category with no stored index, so unboxing the result into an
        // int would throw.
        return indexMap.get(category_id);
    }


    public void onDestroy(){
        indexMap.clear();
    }


}
