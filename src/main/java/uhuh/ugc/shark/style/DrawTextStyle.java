package uhuh.ugc.shark.style;

/**
 * One subtitle overlay for OverlayCommand: the image at label is drawn at (x, y) in video pixels
 * from startTime to endTime, in whole seconds.
 */
public class DrawTextStyle {

    private int x;

    private int y;

    private int startTime;

    private int endTime;

    private String text;

    private String label;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
