package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;
import android.text.TextUtils;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;

public class EncodeCommand extends Command<String> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<String> callback;

    private String inputPath;

    private String outputPath;

    private String bitrate;

    private String size;

    private EncodeCommand(EncodeCommandBuilder builder) {
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
        this.size = builder.size;
        this.bitrate = builder.bitrate;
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

    public void setCallback(Result.Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public String buildCommand() {

        try {

            final StringBuilder builder = new StringBuilder();
            builder.append(FontLoader.getInstance().getFontPath());
            builder.append(" -i " + inputPath);

            if (!TextUtils.isEmpty(size)) {
                builder.append(" -s " + size);
            }

            builder.append(" -codec copy -vcodec libx264 -profile:v baseline -preset ultrafast -x264opts keyint=16:min-keyint=16");

            if (!TextUtils.isEmpty(bitrate)) {
                builder.append(" -b:v " + bitrate);
            }

            builder.append(" " + outputPath);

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

    public static class EncodeCommandBuilder {

        private String inputPath;

        private String outputPath;

        private String bitrate;

        private String size;

        public EncodeCommandBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public EncodeCommandBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public EncodeCommandBuilder setBitrate(String bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public EncodeCommandBuilder setSize(String size) {
            this.size = size;
            return this;
        }

        public EncodeCommand build() {
            return new EncodeCommand(this);
        }

    }

}
