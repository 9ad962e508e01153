// Stand-in for NativeLibraryLoader of the CGE video library (org.elvetor.nativePort, native code,
// not served). There is no native library to load: the native methods of CGEFFmpegNativeLibrary
// are served by a Robolectric shadow in the host, so load() does nothing.
package org.elvetor.nativePort;

public class NativeLibraryLoader {

    public static void load() {
    }
}
