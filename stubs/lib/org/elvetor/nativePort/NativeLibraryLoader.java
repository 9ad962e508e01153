// Stand-in for NativeLibraryLoader of the CGE video library (org.elvetor.nativePort, native code,
// not served). There is no native library to load: the native methods of CGEFFmpegNativeLibrary
// are served by a Robolectric shadow in the host, so load() only records that it was asked.
package org.elvetor.nativePort;

public class NativeLibraryLoader {

    private static boolean loaded;

    public static void load() {
        loaded = true;
    }
}
