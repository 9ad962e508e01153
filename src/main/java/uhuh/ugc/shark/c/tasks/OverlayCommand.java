package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import ugc.shark.UgcEditor;
import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;
import uhuh.ugc.shark.style.DrawTextStyle;

/***
 * ffmpeg -i input.mp4 -i 1.png -i 2.png -i 3.png -filter_complex \
 * "[0:v][1:v]overlay=0:0:enable='between(t,0,10)' [tmp]; \
 * [tmp][2:v] overlay=0:0:enable='between(t,0,10)'[tmp]; \
 * [tmp][3:v] overlay=0:0:enable='between(t,10,20)'" \
 * output.mp4
 *
 */
public class OverlayCommand extends Command<String> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<String> callback;

    private String inputPath;

    private String outputPath;

    private UgcEditor options;

    private String extra;

    private ArrayList<DrawTextStyle> overlays;

    private OverlayCommand(OverlayCommandBuilder builder) {
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.extra = builder.extra;
        this.overlays = builder.overlays;
        this.options = builder.options;

        builder.options = null;
    }

    @Override
    public Result<String> prepare(Option option) {
        return new Result<String>(option.getLabel());
    }

    @Override
    public void deliver(String result) {
        Result.Callback<String> inner;
        synchronized (lock){
            inner = this.callback;
        }

        if(inner != null) inner.accept(result);
    }

    private String buildInputArgs(){
        final StringBuilder sb = new StringBuilder();

        final ArrayList<DrawTextStyle> array = this.overlays;

        for(DrawTextStyle ds : array){
            sb.append(String.format(" -i %s", ds.getLabel()));
        }

        return sb.toString();
    }

    private String buildFilterGraph(boolean toFile){
        final StringBuilder fc = new StringBuilder("");

        final ArrayList<DrawTextStyle> array = this.overlays;

        final int len = array.size();

        if(len == 1){

            final DrawTextStyle ds = array.get(0);

            if(toFile){
                fc.append(String.format("\"[0:v][1:v]overlay=%d:%d:enable=between'(t,%d,%d)' [tmp];",
                        ds.getX(), ds.getY(),
                        ds.getStartTime(), ds.getEndTime()));
            } else {
                fc.append(String.format("\"[0:v][1:v]overlay=%d:%d:enable=between'(t,%d,%d)'\"",
                        ds.getX(), ds.getY(),
                        ds.getStartTime(), ds.getEndTime()));
            }
            return fc.toString();
        }

        for(int i = 0; i < len; i++){
            final DrawTextStyle ds = array.get(i);

            if(i == 0){
                fc.append(
                        String.format("\"[0:v][1:v]overlay=%d:%d:enable='between(t,%d,%d)' [tmp];",
                                ds.getX(), ds.getY(), ds.getStartTime(), ds.getEndTime()));
            } else if(i == (len - 1)){
                if(toFile) {
                    fc.append(String.format("[tmp][%d:v] overlay=%d:%d:enable='between(t,%d,%d)'[tmp];",
                            i + 1,
                            ds.getX(), ds.getY(), ds.getStartTime(), ds.getEndTime()));
                } else {
                    fc.append(String.format("[tmp][%d:v] overlay=%d:%d:enable='between(t,%d,%d)'\"",
                            i + 1,
                            ds.getX(), ds.getY(), ds.getStartTime(), ds.getEndTime()));
                }
            } else {
                fc.append(String.format("[tmp][%d:v] overlay=%d:%d:enable='between(t,%d,%d)'[tmp];",
                        i + 1, ds.getX(), ds.getY(), ds.getStartTime(), ds.getEndTime()));
            }
        }


        return fc.toString();
    }

    /**
     * ffmpeg -i input.mp4 -i 1.png -i 2.png -i 3.png -filter_complex \
     * "[0:v][1:v]overlay=0:0:enable='between(t,0,10)' [tmp]; \
     * [tmp][2:v] overlay=0:0:enable='between(t,0,10)'[tmp]; \
     * [tmp][3:v] overlay=0:0:enable='between(t,10,20)'" \
     * output.mp4
     */
    @Override
    public String buildCommand() {
        try {

            final StringBuilder builder = new StringBuilder();

            builder.append(FontLoader.getInstance().getFontPath());
            builder.append(" -i " + inputPath);
            builder.append(buildInputArgs());
            builder.append(" -codec copy");
            builder.append(" -vcodec libx264");
            builder.append(" -profile:v baseline");
            builder.append(" -preset ultrafast");

            final String filterGraphic = buildFilterGraph(options.isUploading());

            final String timeOffset = options.getOutputPath();

            if(!TextUtils.isEmpty(filterGraphic) || !TextUtils.isEmpty(timeOffset)){
                builder.append(" -filter_complex");
                builder.append(" " + filterGraphic);
                builder.append("" + timeOffset);
            }

            builder.append(" -y");
            builder.append(" " + outputPath);

            Log.i("shark", "exec 11cmd = " + builder.toString());

            return builder.toString();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void cancel() {
        Result.Callback<String> inner;

        synchronized (lock){
            inner = this.callback;
        }

        if(inner != null) inner.accept(null);
    }

    public static class OverlayCommandBuilder {

        private String inputPath;
        private String outputPath;

        private UgcEditor options;

        private String extra;

        private ArrayList<DrawTextStyle> overlays;

        public OverlayCommandBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public OverlayCommandBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setOverlays(ArrayList<DrawTextStyle> overlays) {
            this.overlays = overlays;
        }

        public void setOptions(UgcEditor options) {
            this.options = options;
        }

        public OverlayCommand build() {
            return new OverlayCommand(this);
        }

    }

}
