package com.bridafen.chartxtrem.gesture;

/**
 * Directions in which a chart viewport may be zoomed (and scrolled) by touch.
 */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
