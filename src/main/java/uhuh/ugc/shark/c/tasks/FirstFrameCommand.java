package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.FontLoader;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;
import uhuh.ugc.shark.style.VideoInfo;

public class FirstFrameCommand extends Command<VideoInfo> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<VideoInfo> callback;

    private String inputPath;

    private String outputPath;

    private FirstFrameCommand(FirstFrameCommandBuilder builder) {
        this.inputPath = builder.inputPath;
        this.outputPath = builder.outputPath;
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

    @Override
    public String buildCommand() {

        try {

            String cmd = String.format("%s -ss 00:00:01 -i %s -y -f image2 -vframes 1 %s",
                    FontLoader.getInstance().getFontPath(),
                    inputPath, outputPath);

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

    public static class FirstFrameCommandBuilder {

        private String inputPath;

        private String outputPath;

        public FirstFrameCommandBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public FirstFrameCommandBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public FirstFrameCommand build() {
            return new FirstFrameCommand(this);
        }

    }

}
