// Stand-in for CGENativeLibrary of the CGE video library (org.elvetor.nativePort, native GL
// filters, not served): the callback types and the two registrations the editor makes. No GL
// filter runs here; the player view reports where an overlay lands through the filter callback.
package org.elvetor.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface FilterProcCallback {
        void filterProc(int id, int w, int h, int tag, RectResult rect, Object ext);
    }

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /**
     * Where a filter lands: x, y, width, height in the view, and the same in the source frame.
     */
    public static class RectResult {
        public float x;
        public float y;
        public float width;
        public float height;
        public float x_src;
        public float y_src;
        public float w_src;
        public float h_src;
    }

    static FilterProcCallback filterProcCallback;
    static Object filterProcArg;

    public static void setFilterProcCallBack(FilterProcCallback callback, Object arg) {
        filterProcCallback = callback;
        filterProcArg = arg;
    }

    /** Hands a filter's placement to the registered callback, as the renderer does. */
    public static void reportFilterProc(int id, int w, int h, int tag, RectResult rect) {
        FilterProcCallback callback = filterProcCallback;
        if (callback != null) {
            callback.filterProc(id, w, h, tag, rect, filterProcArg);
        }
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }
}
