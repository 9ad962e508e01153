package uhuh.ugc.shark.c.tasks;

import android.support.annotation.GuardedBy;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;

public class ShellCommand extends Command<String> {

    private final Object lock = new Object();

    @GuardedBy("mLock")
    private Result.Callback<String> callback;

    private String script;

    private ShellCommand(ShellCommandBuilder builder) {
        this.script = builder.script;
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

            String cmd = String.format("sh %s", script);

            return cmd;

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

    public static class ShellCommandBuilder {

        private String script;

        public ShellCommandBuilder setScript(String script) {
            this.script = script;
            return this;
        }

        public ShellCommand build() {
            return new ShellCommand(this);
        }

    }

}
