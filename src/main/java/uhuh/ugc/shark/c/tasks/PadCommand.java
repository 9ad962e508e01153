package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;

public class PadCommand extends Command<String> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<String> callback;

    private String inputPath;

    private String outputPath;

    private String bitrate;

    private int[] padding;

    private PadCommand(PadCommandBuilder builder) {
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.padding = builder.padding;
        this.bitrate = builder.bitrate;
    }

    @Override
    public void deliver(String result) {
        Result.Callback<String> inner;
        synchronized (lock){
            inner = this.callback;
        }
        if(inner != null) inner.accept(result);
    }

    @Override
    public Result<String> prepare(Option option) {
        return new Result<String>(option.getLabel());
    }

    public void setCallback(Result.Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public String buildCommand() {

        try {

            String ps = String.format("pad=%d:%d:%d:%d",
                    padding[0], padding[1], padding[2], padding[3]);

            return String
                    .format(
                            "%s -i %s -codec copy -vcodec libx264 -profile:v baseline -preset ultrafast -b:v %s -b:a 69k -vf %s %s",
                            FontLoader.getInstance().getFontPath(),
                            inputPath, bitrate, ps, outputPath);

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

    public static class PadCommandBuilder {

        private String inputPath;

        private String outputPath;

        private String bitrate;

        private int[] padding;

        public PadCommandBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public PadCommandBuilder setPadding(int[] padding) {
            this.padding = padding;
            return this;
        }

        public PadCommandBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public PadCommandBuilder setBitrate(String bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public PadCommand build() {
            return new PadCommand(this);
        }

    }

}
