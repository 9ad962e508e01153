/*
 * Carries two sets of four float edges, left, top, right and bottom, plus the same four with a V
 * suffix, filled and read through plain getters and setters; no ordering between edges is
 * enforced, and all eight start at 0.
 */
package ugc.shark.edit;

public class ImageState {
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * The V-suffixed edges are stored apart from the plain ones, and no setter derives one set
     * from the other.
     */
    private float leftV;
    private float topV;
    private float rightV;
    private float bottomV;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getLeftV() {
        return leftV;
    }

    public void setLeftV(float leftV) {
        this.leftV = leftV;
    }

    public float getTopV() {
        return topV;
    }

    public void setTopV(float topV) {
        this.topV = topV;
    }

    public float getRightV() {
        return rightV;
    }

    public void setRightV(float rightV) {
        this.rightV = rightV;
    }

    public float getBottomV() {
        return bottomV;
    }

    public void setBottomV(float bottomV) {
        this.bottomV = bottomV;
    }

    /**
     * Prints all eight edges in declaration order.
     */
    @Override
    public String toString() {
        return "ImageState{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", leftV=" + leftV +
                ", topV=" + topV +
                ", rightV=" + rightV +
                ", bottomV=" + bottomV +
                '}';
    }
}
