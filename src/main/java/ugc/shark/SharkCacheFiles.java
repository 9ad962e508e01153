/*
 * Builds files and folders under the app's external cache directory for the cover, images,
 * scripts, thumbnails and cached videos, and writes text files. Video and script names use the
 * absolute string hashCode, so one input always maps to one file and inputs with equal hashes
 * share it. Only the image, script and video helpers create their folder.
 */
package ugc.shark;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharkCacheFiles {
    /**
     * Reads the count as epoch time and prints only seconds and milliseconds, so 75500 gives
     * 15:500 and the minutes are dropped.
     */
    public static String formatTime(int milliseconds) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));
        return new SimpleDateFormat("ss:SS", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Math.abs leaves Integer.MIN_VALUE negative, so that one hash yields a key with a minus sign.
     */
    public static String hashKey(String s) {
        return Math.abs(s.hashCode()) + "";
    }

    public static File coverFile(Context context) {
        return new File(context.getExternalCacheDir(), "shark_cover.jpg");
    }

	public static File imageDir(Context context) {
		File imageDir = new File(context.getExternalCacheDir(), "ass_img");
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		return imageDir;
	}

	public static File scriptDir(Context context){
		File scriptDir = new File(context.getExternalCacheDir(), "script");
		if (!scriptDir.exists()){
			scriptDir.mkdirs();
		}
		return scriptDir;
	}

    public static File videoFile(Context context, String path) {
        File videoDir = new File(context.getExternalCacheDir(), "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // The shark_ prefix keeps this name apart from the fork variants that share the video
        // folder.
        path = "shark_" + Math.abs(path.hashCode()) + ".mp4";
        File file = new File(videoDir, path);
        Log.i("ugc", "cache file = " + file.getAbsolutePath());
        return file;
    }

    public static File forkVideoFile(Context context, String path) {
        File videoDir = new File(context.getExternalCacheDir(), "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        path = "shark_fork_" + Math.abs(path.hashCode()) + ".mp4";
        File file = new File(videoDir, path);
        Log.i("ugc", "cache file = " + file.getAbsolutePath());
        return file;
    }

    public static File forkForkVideoFile(Context context, String path) {
        File videoDir = new File(context.getExternalCacheDir(), "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        path = "shark_fork_fork_" + Math.abs(path.hashCode()) + ".mp4";
        File file = new File(videoDir, path);
        Log.i("ugc", "cache file = " + file.getAbsolutePath());
        return file;
    }

    /**
     * Returns a path only; the thumbs folder is not created here.
     */
    public static String thumbsDirPath(Context context) {
        return new File(context.getExternalCacheDir(), "thumbs").getAbsolutePath();
    }

    public static File scriptFile(Context context, String id){
        // scriptDir creates the folder first, but the script file itself is not created.
        id = Math.abs(id.hashCode()) + ".sh";
        File file = new File(scriptDir(context), id);
        return file;
    }

    /**
     * Opens with append off, so any existing content is replaced. Returns true only if write,
     * flush and the first close succeed; any exception, such as one from a null text, is printed
     * and gives false.
     */
    public static boolean writeText(File file, String text)  {
        boolean ok = false;
        FileWriter writer = null;
        try{
            if (!file.exists()){
                file.createNewFile();
            }
            writer = new FileWriter(file, false);
            writer.write(text);
            writer.flush();
            writer.close();
            ok = true;
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        } finally {
            // After success this second close has no effect; after a failure it closes the still
            // open file.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return ok;
    }
}
