package uhuh.ugc.shark.c.command;

public class Result<T> {

  public T value;
  private boolean valid = true;

  public Result(T value) {
    this.value = value;
  }

  public Result(boolean valid) {
    this.valid = valid;
  }

  public boolean isValid() {
    return valid;
  }

  public interface Callback<T> {
    public void accept(T obj);
  }
}
