/*
 * Two int axis readings, each 0 until its setter runs; the names match the horizontalPosition and
 * verticalPosition keys ControllerTest reads.
 */
package com.landara.controller.sdk.model;

/**
 * One stick's axes, as the controller reports them.
 */
public class Stick {
    private int horizontalPosition;
    private int verticalPosition;

    public void setHorizontalPosition(int horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public void setVerticalPosition(int verticalPosition) {
        this.verticalPosition = verticalPosition;
    }
}
