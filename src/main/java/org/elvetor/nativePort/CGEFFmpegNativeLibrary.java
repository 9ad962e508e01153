/*
 * Bridges Java calls to a native video generator that draws overlays and trims a clip. Each
 * overlay unit is turned into a space-separated command string, and the list goes to the native
 * method with the source, destination, transcoding flag and time range. The listener is kept in a
 * static field, and the static callback methods pass progress and outcome events to it, doing
 * nothing while it is null. The cut entry point holds a static lock while generating, so
 * overlapping calls through it wait for each other.
 */
package org.elvetor.nativePort;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CGEFFmpegNativeLibrary {

    static {
        // Loads the native library when the class initializes, before any native method here can
        // be called.
        NativeLibraryLoader.load();
    }

    /**
     * Only the cut entry point takes this lock; direct calls to generateVideoWithFilter and the
     * stop call do not.
     */
    private static Lock mLockGen = new ReentrantLock();
    /**
     * Shared by all calls; each generateVideoWithFilter replaces it, so a later call redirects
     * events meant for an earlier one.
     */
    private static Listener mListener = null;

    public static native void avRegisterAll();

    public interface Listener
    {
        public void onGenerateProgress(double progress);
        public void onGenerateCompleted();
        public void onGenerateStoped();
        public void onGenerateFailed();
    };

    static void onGenerateProgress(double progress)
    {
        if(mListener != null)
        {
            mListener.onGenerateProgress(progress);
        }
    }

    static void onGenerateCompleted()
    {
        if(mListener != null)
        {
            mListener.onGenerateCompleted();
        }
    }

    static void onGenerateStoped()
    {
        if(mListener != null)
        {
            mListener.onGenerateStoped();
        }
    }

    static void onGenerateFailed()
    {
        if(mListener != null)
        {
            mListener.onGenerateFailed();
        }
    }

    /**
     * A unit with a proType other than 1 or 2 is skipped when the command strings are built.
     */
    public static class filterUnit
    {
        public String picUrl;
        public int proType; // 1:stiker 2:mosaic
        public float x;
        public float y;
        public float w;
        public float h;
        public int index;
        public int start;
        public int end;
    }

    public static boolean generateVideoWithFilterStringAndCut(final String srcUrl, final String dstUrl,
                                                              List<filterUnit> filterGroup, long startTime, long stopTime,
                                                              final CGEFFmpegNativeLibrary.Listener listener)
    {
        boolean result = false;
        try {
            mLockGen.lock();
            // Always sends transcoding as false.
            result = generateVideoWithFilter(srcUrl,  dstUrl, filterGroup,
                    false, startTime, stopTime, listener);
            mLockGen.unlock();
        } catch (Exception e) {
            // On an exception the lock is still released and false is returned, since result was
            // never set.
            mLockGen.unlock();
        }
       return result;
    }

    public static boolean generateVideoWithFilter(final String srcUrl, final String dstUrl,
                                                  List<filterUnit> filterGroup, boolean transcoding,
                                                  long startTime, long stopTime,
                                                  final CGEFFmpegNativeLibrary.Listener listener) {
        mListener = listener;
        List<String> filterStrings = new ArrayList<>();
        StringBuilder filterString;
        // A null or empty group still calls native, with an empty string list.
        if(filterGroup != null && filterGroup.size() > 0)
        {
            for(int i = 0 ; i < filterGroup.size() ; i++)
            {
                filterUnit filtertmp = filterGroup.get(i);
                if(filtertmp == null)
                {
                    continue;
                }

                filterString = new StringBuilder();
                switch (filtertmp.proType)
                {
                    // For example, type 1 with picUrl a.png, x 0.1, y 0.2, w 0.5, h 0.5, index 0,
                    // start 0 and end 3000 yields "@adjust picOverlay a.png 0.1 0.2 0.5 0.5 0 0
                    // 3000".
                    case 1:
                        filterString.append("@adjust ").append("picOverlay ");
                        filterString.append(filtertmp.picUrl).append(" ");
                        break;
                    case 2:
                        // Mosaic commands carry no picture path, only the shared geometry and
                        // timing fields.
                        filterString.append("@adjust ").append("mosaicadjust ");
                        break;
                    default:
                        // Null marks an unknown type, so the check below skips the unit.
                        filterString = null;
                        break;
                }

                if(filterString == null)
                {
                    continue;
                }

                filterString.append(filtertmp.x).append(" ").append(filtertmp.y).append(" ");
                filterString.append(filtertmp.w).append(" ").append(filtertmp.h).append(" ");
                filterString.append(filtertmp.index).append(" ");
                filterString.append(filtertmp.start).append(" ").append(filtertmp.end);
                filterStrings.add(filterString.toString());
            }
        }

        Log.i("zjzj","filterS java  ..." + startTime + "," + stopTime);

        return nativeGenerateVideoWithFilter(srcUrl, dstUrl, filterStrings, transcoding, startTime, stopTime);

    }

    private static native boolean nativeGenerateVideoWithFilter(final String srcUrl, final String dstUrl,
                                                               List<String> filterStrings, boolean transcoding,
                                                               long startTime, long stopTime);

    /**
     * Delegates straight to native without taking the generation lock, so it can run while a
     * generation call holds it.
     */
    public static void StopGenerateVideoWithFilter() {
        nativeStopGenerateVideoWithFilter();
    }

    private static native void nativeStopGenerateVideoWithFilter();
}
