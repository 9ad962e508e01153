package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;
import uhuh.ugc.shark.style.VideoInfo;

public class ThumbnailCommand extends Command<VideoInfo> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<VideoInfo> callback;

    private String inputPath;

    private String extraArgs;

    private String size;

    private int frameRate = 2;

    private ThumbnailCommand(ThumbnailCommandBuilder builder) {
        this.inputPath = builder.inputPath;
        this.extraArgs = builder.extraArgs;
        this.size = builder.size;
        this.frameRate = builder.frameRate;
    }

    @Override
    public Result<VideoInfo> prepare(Option option) {
        return new Result<VideoInfo>(option.getResult());
    }

    @Override
    public void deliver(VideoInfo result) {
        Result.Callback<VideoInfo> inner;
        synchronized (lock){
            inner = this.callback;
        }
        if(inner != null) inner.accept(result);
    }

    public void setCallback(Result.Callback<VideoInfo> callback) {
        this.callback = callback;
    }

    /***
     * Extracts frames at the given rate as numbered thumb%07d.jpeg images.
     */
    @Override
    public String buildCommand() {

        try {

            String cmd = String.format("%s -i %s -f image2 -s %s -r %d %s",
                    FontLoader.getInstance().getFontPath(),
                    inputPath, size, frameRate, extraArgs);

            cmd += "/thumb%07d.jpeg";

            return cmd;

        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void cancel() {
        Result.Callback<VideoInfo> inner;
        synchronized (lock){
            inner = this.callback;
        }
        if(inner != null) inner.accept(null);
    }

    public static class ThumbnailCommandBuilder {

        private String inputPath;

        private String extraArgs;

        private String size;

        private int frameRate = 2;

        public ThumbnailCommandBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public ThumbnailCommandBuilder setFrameRate(int frameRate){
            this.frameRate = frameRate;
            return this;
        }

        public ThumbnailCommandBuilder setExtraArgs(String extraArgs) {
            this.extraArgs = extraArgs;
            return this;
        }

        public ThumbnailCommandBuilder setSize(String size) {
            this.size = size;
            return this;
        }

        public ThumbnailCommand build() {
            return new ThumbnailCommand(this);
        }

    }

}
