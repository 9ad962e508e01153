/*
 * Runs a command's built command line as a native process and reads the process's error stream
 * line by line, turning ffmpeg-style log lines into a VideoInfo (duration, bitrate, resolution,
 * rotation) and reporting progress times to the command's listener. Control goes from execute to
 * runRequest, then runCommand, which starts the child through startProcess and hands each line to
 * parseOutputLine and its parse helpers. The outcome is an Option built from the exit status, with
 * the VideoInfo as its result. The current process and buffers are instance fields that each run
 * overwrites, so one instance must run one command at a time; DispatchThread's single worker
 * thread does this.
 */
package uhuh.ugc.shark.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.style.VideoInfo;

public class CommandExecutor implements CommandRunner {

    /**
     * Handed to the child as FONTCONFIG_FILE so that fontconfig inside the native tool can find
     * the external fonts that FontLoader resolved.
     */
    private String fontConfigPath = "";
    private boolean cancelled = false;
    private StringBuffer outputBuffer;
    /**
     * The child of the command now running, replaced on every run and destroyed in runCommand's
     * finally block.
     */
    private Process process;
    private Command<?> currentRequest;
    private Context appContext;
    private long startTime;
    /**
     * Keeps the application context rather than the one passed in, so an executor that lives as
     * long as its queue does not hold on to a shorter-lived context.
     */
    public CommandExecutor(Context context) {
        appContext = context.getApplicationContext();
        outputBuffer = new StringBuffer();
        fontConfigPath = FontLoader.getInstance().getExternalFontPath(context);
    }

    private boolean isCancelled() {
        return cancelled;
    }

    /**
     * Builds the "FONTCONFIG_FILE=path" text only for the log line; startProcess sets the real
     * variable on the ProcessBuilder.
     */
    private String fontConfigEnv(){
        return String.format("%s=%s","FONTCONFIG_FILE", fontConfigPath);
    }

    /**
     * Builds the command line, rejects an empty one with "cmd error", runs it, and turns any
     * exception thrown while running into "exception".
     */
    private Option runRequest(Command<?> request){
        Option option;
        String cmdStr = request.buildCommand();
        if (TextUtils.isEmpty(cmdStr)){
            return new Option(false,"cmd error");
        }
        // Arguments are split on single spaces, so no argument may contain a space, and two spaces
        // in a row give an empty argument.
        String[] cmd =cmdStr.split(" ");
        if (cmd.length > 0) {
            outputBuffer = new StringBuffer();
            startTime = System.currentTimeMillis();
            try {
                option = runCommand(cmd,request);
                // A cancel that arrives during the run replaces the process's result, even if the
                // process exited cleanly.
                if (isCancelled()){
                    option = new Option(false,"cancel");
                }
                return option;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Option(false,"exception");
    }

    /**
     * Records the request as current, then returns the Option produced by runRequest for it.
     */
    @Override
    public Option execute(Command<?> request) {
        this.currentRequest = request;
        Option option = runRequest(request);
        if (option!= null){
            return option;
        }
        String cmdStr = request.buildCommand();
        if (TextUtils.isEmpty(cmdStr)){
            return null;
        }
        String script = writeScript(cmdStr);
        if (TextUtils.isEmpty(script)){
            return new Option(false,"cancel");
        }
        String[] cmd =cmdStr.split(" ");
        if (cmd.length > 0) {
            outputBuffer = new StringBuffer();
            startTime = System.currentTimeMillis();
            try {
                option = runCommand(cmd,request);
                if (isCancelled()){
                    option = new Option(false,"cancel");
                }
                return option;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
                this.currentRequest = null;
            }
        }
        return new Option(false,"exception");
    }

    private String writeScript(String cmdStr) {
        File bin = new File(appContext.getExternalCacheDir(), "shell");
        if (!bin.exists()) {
            bin.mkdirs();
        }
        File file = null;
        try {
            // The script is named after the command's hash code, which may be negative, as in
            // "-12345.sh", and equal commands overwrite the same file.
            int hash = cmdStr.hashCode();
            file = new File(bin, hash + ".sh");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file, false);
            fileWriter.write(cmdStr);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Logs the full command and its font setting, then starts the child; it returns null when the
     * start fails, which runCommand treats as having no exit value.
     */
    private Process startProcess(String[] cmd) {
        StringBuilder sb = new StringBuilder();
        for (String text : cmd) {
            sb.append(text +" ");
        }
        Log.i("shark","exec cmd = "+sb.toString());
        Log.i("shark","exec cmd envp = "+fontConfigEnv());
        Process process = null;
        try {
            // The builder's environment begins as a copy of this process's environment, so putting
            // one key adds FONTCONFIG_FILE and keeps the other variables.
            ProcessBuilder builder = new ProcessBuilder(cmd);
            builder.environment().put("FONTCONFIG_FILE", String.valueOf(fontConfigPath));
            process = builder.start();
        } catch (IOException e) {
            Log.e("shark", "Exception while trying to run: " + sb.toString(), e);
        }
        return process;
    }

    /**
     * Blocks until the child's error stream ends and the child exits. It returns a success flag
     * taken from the exit value together with whatever VideoInfo the log lines filled in, even
     * when the run failed.
     */
    public Option runCommand(String[] cmd,Command<?> request) {
        VideoInfo videoInfo = new VideoInfo();
        process = startProcess(cmd);
        // Stays null when the process did not start or when reading or waiting threw.
        // Option.isZero receives that null.
        Integer exitValue = null;
        try {
            if (process != null) {
                try {
                    // ffmpeg writes its banner, stream info and progress to stderr, which is why
                    // that stream is read here rather than stdout.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        parseOutputLine(line,videoInfo,request.getListener());
                        sb.append(line);
                        Log.i("shark", line);
                    }
                    // swap width and height for rotated video
                    if (videoInfo.rotation % 180 != 0){
                        // Swaps without a temporary: width 1920 and height 1080 give width 3000,
                        // then height 1920, then width 1080. A rotation of -90 also passes the
                        // check, because -90 % 180 is -90.
                        videoInfo.width = videoInfo.width + videoInfo.height;
                        videoInfo.height  = videoInfo.width - videoInfo.height;
                        videoInfo.width = videoInfo.width - videoInfo.height;
                    }
                    String result = sb.toString();
                    reader.close();
                } catch (IOException e) {
                    Log.e("shark", "error converting input stream to string", e);
                }
                // Called only after stderr has been read to its end, so the exit status is read
                // once the log has been consumed.
                exitValue = process.waitFor();
            }
        } catch (Exception e) {
            Log.e("shark", "Interrupt exception", e);
        } finally {
            // Runs even when process is null, which is why a null-tolerant helper is used here.
            ShellUtils.destroyProcess(process);
        }
        Option option = new Option(Option.isZero(exitValue), "success");
        option.setResult(videoInfo);
        return option;
    }

    /**
     * The branches are checked in order and only the first match applies, so a line is never read
     * as two kinds. Any parse exception drops just that line.
     */
    private void parseOutputLine(String line,VideoInfo info,Command.Listener listener){
        try {
            if (line.contains("Duration:")) {
                // Duration is stored before the bitrate is parsed, so a line whose bitrate fails
                // to parse still keeps its duration.
                info.duration = parseDuration(line.trim());
                info.bitrate = parseBitrate(line);
            } else if (line.contains("Stream #0:0")) {
                // Every line containing "Stream #0:0" overwrites the earlier values, so the last
                // such line printed wins.
                int[] wh = parseResolution(line);
                if (wh != null) {
                    info.width = wh[0];
                    info.height = wh[1];
                }
            } else if (line.trim().startsWith("frame=")) {
                parseProgress(line,info,listener);
            } else if (line.trim().contains("rotate") || line.contains("rotation of")) {
                // ffmpeg 5 prints "displaymatrix: rotation of -90.00 degrees"; an output stream's
                // "-0.00" must not undo the input's rotation.
                int rotation = parseRotation(line);
                if (rotation != 0) info.rotation = rotation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "frame=  50 ... time=00:01:02.50 bitrate=..." gives 1*60000 + 2*1000 + 50*10 = 62500 ms
     * passed to the listener.
     */
    private void parseProgress(String output,VideoInfo info,Command.Listener listener) {
        output = output.trim().toLowerCase();
        if (output.contains("time=")) {
            int start = output.indexOf("time=") + 5;
            // If "bitrate=" is absent, endPos is -1 and substring throws outside the inner try, so
            // parseOutputLine's catch drops the line.
            int endPos = output.indexOf("bitrate=");
            String timeText = output.substring(start, endPos).trim();
            DateFormat df = new SimpleDateFormat("HH:mm:ss.SS");
            try {
                Date date = df.parse(timeText);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // ffmpeg prints hundredths after the point, which "SS" reads as milliseconds.
                int millisec = calendar.get(Calendar.HOUR_OF_DAY) * 3600000 + calendar.get(Calendar.MINUTE) * 60000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND) * 10;
                if (listener != null){
                    listener.onProgress(millisec);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "Duration: 00:04:37.78, start: ..." takes the text up to the first comma and gives 4*60000 +
     * 37*1000 + 78*10 = 277780 ms. It returns 0 if parsing fails.
     */
    private long parseDuration(String line) {
        int duration = 0;
        int start = line.indexOf("Duration:") + 9;
        String text = line.substring(start).trim();
        String[] time = text.split(",");
        if (time.length > 0) {
            String temp = time[0].trim();
            //0:04:37.78
            DateFormat df = new SimpleDateFormat("HH:mm:ss.SS");
            try {
                Date date = df.parse(temp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar.get(Calendar.HOUR_OF_DAY) * 3600000 + calendar.get(Calendar.MINUTE) * 60000 + calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND) * 10;
            } catch (Exception e) {
                Log.e("tab", e.getMessage());
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * "rotate : 90" yields 90 from the digits after the first colon. A signed tag such as "-90" is
     * not all digits and yields 0. "displaymatrix: rotation of 90.00 degrees" yields (360 - 90) %
     * 360 = 270.
     */
    private int parseRotation(String line) {
        int ret = 0;
        line = line.trim().toLowerCase();
        int start = line.indexOf(":") + 1;
        String text = line.substring(start).trim();
        if (TextUtils.isDigitsOnly(text)) {
            ret = Integer.parseInt(text);
        } else if (text.startsWith("rotation of")) {
            // The display matrix turns the other way from the rotate tag: -90.00 is rotate 90.
            ret = (360 - Math.round(Float.parseFloat(text.split(" ")[2]))) % 360;
        }
        return ret;
    }

    /**
     * "bitrate: 1234 kb/s" gives 1234. A value without "kb/s", such as "N/A", makes substring
     * throw, and the caller's catch drops it.
     */
    private int parseBitrate(String line) {
        int bitrate = 0;
        line = line.toLowerCase();
        int start = line.indexOf("bitrate:") + 8;
        int end = line.indexOf("kb/s");
        String temp = line.substring(start, end).trim();
        if (TextUtils.isDigitsOnly(temp)) {
            bitrate = Integer.parseInt(temp);
        }
        return bitrate;
    }

    /**
     * Splits the first WxH match at its "x", so "1920x1080" gives {1920, 1080}. It returns null
     * when no match exists, and the caller then leaves the earlier size unchanged.
     */
    private int[] parseResolution(String line) {
        int[] wh = new int[2];
        String temp = findResolution(line.toLowerCase());
        if (temp != null) {
            String wt = temp.substring(0, temp.indexOf("x"));
            String ht = temp.substring(temp.indexOf("x") + 1);
            int w = Integer.parseInt(wt);
            int h = Integer.parseInt(ht);
            wh[0] = w;
            wh[1] = h;
        } else {
            wh = null;
        }
        return wh;
    }

    private String findResolution(String str) {
        // Needs three or four digits on each side of the x, so sizes under 100 pixels on either
        // side are not found.
        String resolutionRegExp = "[0-9]{3,4}x[0-9]{3,4}";

        Pattern pa = Pattern.compile(resolutionRegExp);
        Matcher ma = pa.matcher(str);
        if (ma.find()) {
            return ma.group();
        }

        return null;
    }

}
