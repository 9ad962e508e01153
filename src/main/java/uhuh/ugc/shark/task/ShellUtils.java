/*
 * Helpers for a child process's streams and for shutting the process down.
 */
package uhuh.ugc.shark.task;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtils {
    private static final String TAG = "shark";
    /**
     * Logs a divider labelled error or input, then reads the stream like readStream.
     */
    public static String readStreamLogged(InputStream is, boolean error){
        Log.i(TAG, "-----------------------------------------"+(error ? "error" : "input"));
        return readStream(is);
    }

    /**
     * Joins the lines with no separators and logs each one. It returns null if reading throws and
     * leaves the stream open.
     */
    public static String readStream(InputStream is) {
        String result = null;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                Log.i(TAG, line);
            }
            result = sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "error converting input stream to string", e);
        }
        return result;
    }

    /**
     * Tolerates null, since startProcess returns null when the start fails.
     */
    static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
