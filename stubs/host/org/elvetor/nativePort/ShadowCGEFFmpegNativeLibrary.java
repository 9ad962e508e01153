/*
 * Stand-in for the native library behind CGEFFmpegNativeLibrary (a Robolectric shadow of its
 * native methods). The cut and the overlays are handed on to Debian's ffmpeg: the range
 * [startTime, startTime + stopTime) in ms is cut from srcUrl into dstUrl, "@adjust picOverlay PIC
 * x y w h index start end" overlays the picture and "@adjust mosaicadjust x y w h index start end"
 * blurs the region (x, y, w, h are fractions of the frame, start and end ms of the output). Progress
 * and the result go through the class's own callbacks.
 */
package org.elvetor.nativePort;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@Implements(CGEFFmpegNativeLibrary.class)
public class ShadowCGEFFmpegNativeLibrary {
    private static volatile Process running;
    private static volatile boolean stopped;

    @Implementation
    protected static void avRegisterAll() {
    }

    @Implementation
    protected static boolean nativeGenerateVideoWithFilter(String srcUrl, String dstUrl, List<String> filterStrings,
                                                           boolean transcoding, long startTime, long stopTime) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-v");
        cmd.add("error");
        if (startTime > 0) {
            cmd.add("-ss");
            cmd.add(seconds(startTime));
        }
        cmd.add("-i");
        cmd.add(srcUrl);
        StringBuilder graph = new StringBuilder();
        String last = "0:v";
        int input = 1, step = 0;
        for (String filter : filterStrings) {
            String[] t = filter.trim().split(" +");
            boolean picture = "picOverlay".equals(t[1]);
            int at = picture ? 3 : 2;
            if (t.length < at + 7) continue;
            String x = t[at], y = t[at + 1], w = t[at + 2], h = t[at + 3];
            String enable = "enable='between(t," + seconds(Long.parseLong(t[at + 5])) + "," + seconds(Long.parseLong(t[at + 6])) + ")'";
            String out = "v" + (++step);
            if (picture) {
                cmd.add("-i");
                cmd.add(t[2]);
                graph.append(String.format("[%d:v][%s]scale2ref=w=main_w*%s:h=main_h*%s[p%d][m%d];[m%d][p%d]overlay=x=main_w*%s:y=main_h*%s:%s[%s];",
                        input, last, w, h, step, step, step, step, x, y, enable, out));
                input++;
            } else {
                graph.append(String.format("[%s]split[m%d][s%d];[s%d]crop=w=iw*%s:h=ih*%s:x=iw*%s:y=ih*%s,boxblur=lr='min(8,min(w,h)/2)':cr='min(8,min(cw,ch)/2)'[b%d];[m%d][b%d]overlay=x=main_w*%s:y=main_h*%s:%s[%s];",
                        last, step, step, step, w, h, x, y, step, step, step, x, y, enable, out));
            }
            last = out;
        }
        if (graph.length() > 0) {
            cmd.add("-filter_complex");
            cmd.add(graph.substring(0, graph.length() - 1));
            cmd.add("-map");
            cmd.add("[" + last + "]");
            cmd.add("-map");
            cmd.add("0:a?");
        }
        if (stopTime > 0) {
            cmd.add("-t");
            cmd.add(seconds(stopTime));
        }
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-progress");
        cmd.add("pipe:1");
        cmd.add(dstUrl);
        stopped = false;
        try {
            running = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(running.getInputStream()))) {
                String line;
                while ((line = out.readLine()) != null) {
                    if (line.startsWith("out_time_us=") && stopTime > 0 && !line.endsWith("N/A")) {
                        double done = Long.parseLong(line.substring(12)) / 1000.0 / stopTime;
                        CGEFFmpegNativeLibrary.onGenerateProgress(Math.min(1.0, done));
                    } else if (!line.contains("=")) {
                        System.err.println("ffmpeg: " + line);
                    }
                }
            }
            int code = running.waitFor();
            if (stopped) {
                CGEFFmpegNativeLibrary.onGenerateStoped();
                return false;
            }
            if (code != 0) {
                CGEFFmpegNativeLibrary.onGenerateFailed();
                return false;
            }
            CGEFFmpegNativeLibrary.onGenerateCompleted();
            return true;
        } catch (Exception e) {
            // a stop closes ffmpeg's output under the reader
            if (stopped) {
                CGEFFmpegNativeLibrary.onGenerateStoped();
            } else {
                CGEFFmpegNativeLibrary.onGenerateFailed();
            }
            return false;
        } finally {
            running = null;
        }
    }

    @Implementation
    protected static void nativeStopGenerateVideoWithFilter() {
        stopped = true;
        Process p = running;
        if (p != null) p.destroy();
    }

    private static String seconds(long ms) {
        return String.format(java.util.Locale.US, "%.3f", ms / 1000.0);
    }
}
