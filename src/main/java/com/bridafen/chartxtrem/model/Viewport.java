package com.bridafen.chartxtrem.model;

/**
 * Rectangle in chart-value units: left/right along X, bottom/top along Y (top is the larger
 * value, unlike screen coordinates).
 */
public class Viewport {

    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    /**
     * Copy of v; a null v gives an empty viewport.
     */
    public Viewport(Viewport v) {
        if (v != null) {
            set(v.left, v.top, v.right, v.bottom);
        }
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public final float width() {
        return right - left;
    }

    public final float height() {
        return top - bottom;
    }

    public final float centerX() {
        return (left + right) * 0.5f;
    }

    public final float centerY() {
        return (top + bottom) * 0.5f;
    }

    /**
     * Moves both X sides inwards by dx and both Y sides inwards by dy; negative values grow the
     * viewport.
     */
    public void inset(float dx, float dy) {
        left += dx;
        right -= dx;
        top -= dy;
        bottom += dy;
    }

    public boolean isEmpty() {
        return left >= right || bottom >= top;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Viewport)) return false;
        Viewport v = (Viewport) o;
        return Float.compare(left, v.left) == 0 && Float.compare(top, v.top) == 0
                && Float.compare(right, v.right) == 0 && Float.compare(bottom, v.bottom) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(top);
        result = 31 * result + Float.floatToIntBits(right);
        result = 31 * result + Float.floatToIntBits(bottom);
        return result;
    }

    @Override
    public String toString() {
        return "Viewport [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
    }
}
