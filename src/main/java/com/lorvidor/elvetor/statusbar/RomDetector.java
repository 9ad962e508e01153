/*
 * Identifies the device's vendor ROM by probing vendor system properties through getprop, and
 * offers yes/no checks for four ROM names. The first call to any check runs the probe and caches
 * the name and version in static fields. Later calls only compare against the cached name.
 */
package com.lorvidor.elvetor.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomDetector {
    private static String romName;
    private static String romVersion;

    public static boolean isMiui() {
        return isRom("MIUI");
    }

    public static boolean isEmui() {
        return isRom("EMUI");
    }

    public static boolean isOppo() {
        return isRom("OPPO");
    }

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    // Detects the ROM once from system properties and caches the result.
    private static boolean isRom(String targetRom) {
        // Once romName is set it is never cleared, so later checks are plain string comparisons.
        if (romName != null) {
            return romName.equals(targetRom);
        }
        // Properties are tried in a fixed order and the first non-empty one wins, so a device that
        // reports two of them is classed by the earlier one.
        romVersion = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(romVersion)) {
            romName = "MIUI";
        } else {
            romVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(romVersion)) {
                romName = "EMUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "OPPO";
                } else {
                    romVersion = getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = "VIVO";
                    } else {
                        romVersion = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(romVersion)) {
                            romName = "SMARTISAN";
                        } else {
                            // With no vendor property, Flyme is recognised only from
                            // Build.DISPLAY. Anything else is named by the upper-cased
                            // manufacturer, so isOppo or isMiui can still match through this
                            // fallback.
                            romVersion = Build.DISPLAY;
                            if (romVersion.toUpperCase().contains("FLYME")) {
                                romName = "FLYME";
                            } else {
                                romVersion = "unknown";
                                romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        return romName.equals(targetRom);
    }

    // Reads a system property through the getprop command.
    private static String getSystemProperty(String name) {
        BufferedReader input = null;
        String line;
        try {
            // Returns the first output line of getprop, or null on an I/O failure;
            // TextUtils.isEmpty in isRom treats null and empty alike.
            Process process = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException e) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                }
            }
            return null;
        } catch (Throwable th) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e1) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
                }
            }
            // Other throwables still close the reader before passing to the caller.
            throw th;
        }
        try {
            input.close();
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return line;
    }
}
