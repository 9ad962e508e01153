/*
 * Supplies shared executors. A single-thread executor is created in the static block. Two bounded
 * ThreadPoolExecutors are built lazily on first request, using double-checked locking on separate
 * lock objects. The field named singleThreadExecutor holds the pool from getQuickPool, and the
 * field named quickPool holds the pool from getCpuPool. Both bounded pools silently discard tasks
 * once every thread is busy and the queue is full.
 */
package com.tormelix.yhtool.ugcsource.util;

import com.tormelix.other.util.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    /**
     * volatile lets the double-checked setup publish fully built executors to other threads.
     */
    private static volatile ThreadPoolExecutor singleThreadExecutor = null;
    private static volatile ThreadPoolExecutor quickPool = null;
    private static volatile ExecutorService cpuPool;

    static {
        cpuPool = Executors.newSingleThreadExecutor();
    }

    //全局锁
    private static Byte[] quickLock = new Byte[1];
    private static Byte[] cpuLock = new Byte[1];
    private static Byte[] singleLock = new Byte[1];

    /**
     * These core sizes are replaced from the processor count when each pool is built, and each
     * queue capacity is also passed as the maximum thread count.
     */
    private static int quickCoreSize = 8;
    private static int quickQueueCapacity = 512;
    private static long quickKeepAlive = 60000;

    private static int cpuCoreSize = 8;
    private static int cpuQueueCapacity = 2048;
    private static long cpuKeepAlive = 60000;

    public static ExecutorService getSingleThreadExecutor() {
        if (cpuPool == null) {
            synchronized (singleLock) {
                if (cpuPool == null) {
                    cpuPool = Executors.newSingleThreadExecutor();
                }
            }
        }
        return cpuPool;
    }

    public static ThreadPoolExecutor getQuickPool() {
        if (singleThreadExecutor == null) {
            synchronized (quickLock) {
                if (singleThreadExecutor == null) {
                    quickCoreSize = Runtime.getRuntime().availableProcessors() + 1;
                    Logger.log("COREPOOL_SIZE_QUICK == " + quickCoreSize);
                    ArrayBlockingQueue queue = new ArrayBlockingQueue(quickQueueCapacity);
                    // For example, with 4 processors the core size is 5 and the maximum is 512;
                    // threads beyond the core are added only after the 512-slot queue fills, and a
                    // task arriving when both are full is dropped without an exception.
                    singleThreadExecutor = new ThreadPoolExecutor(quickCoreSize, quickQueueCapacity,
                            quickKeepAlive, TimeUnit.MILLISECONDS, queue, new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return singleThreadExecutor;
    }

    public static ThreadPoolExecutor getCpuPool() {
        if (quickPool == null) {
            synchronized (cpuLock) {
                if (quickPool == null) {
                    cpuCoreSize = Runtime.getRuntime().availableProcessors() * 2;
                    ArrayBlockingQueue queue = new ArrayBlockingQueue(cpuQueueCapacity);
                    // For example, 4 processors give 8 core threads, and the maximum thread count
                    // and the queue capacity are both 2048.
                    quickPool = new ThreadPoolExecutor(cpuCoreSize, cpuQueueCapacity,
                            cpuKeepAlive, TimeUnit.MILLISECONDS, queue, new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
        return quickPool;
    }
}
