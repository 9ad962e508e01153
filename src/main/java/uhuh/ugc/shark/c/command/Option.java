package uhuh.ugc.shark.c.command;

import uhuh.ugc.shark.style.VideoInfo;

public class Option {

  public static boolean isZero(Integer i) {
    return i != null && i == 0;
  }

  final String label;
  final boolean enabled;

  VideoInfo result;

  public Option(boolean enabled, String label) {
    this.label = label;
    this.enabled = enabled;
  }

  public VideoInfo getResult() {
    return result;
  }

  public void setResult(VideoInfo result) {
    this.result = result;
  }

  public String getLabel() {
    return label;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
