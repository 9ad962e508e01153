package uhuh.ugc.shark.c.command;

import android.support.annotation.GuardedBy;

import uhuh.ugc.shark.task.RequestQueue;

public abstract class Command<T> {

  public interface Listener {
    void onProgress(int progress);
  }

  private final Object lock = new Object();

  @GuardedBy("mLock")
  private boolean cancelled = false;

  private RequestQueue source;

  private Listener listener;

  public Listener getListener() {
    return listener;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public Command<?> setSource(RequestQueue source) {
    this.source = source;
    return this;
  }

  /**
   * Takes this command off its queue's pending list once it has been processed.
   */
  public void finish() {
    source.finish(this);
  }

  /**
   * Returns whether this command has been cancelled.
   */
  public boolean isCancelled() {
    synchronized (lock) {
      return cancelled;
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof Command)) return false;

    Command<T> v = (Command<T>) o;

    return v.buildCommand().equals(buildCommand());
  }

  public abstract Result<T> prepare(Option option);

  /**
   * Hands the result to the command's callback, if any.
   */
  public abstract void deliver(T result);

  public abstract String buildCommand();

  public abstract void cancel();
}
