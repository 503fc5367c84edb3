/*
 * Mutable snapshot of controller input: five button flags, two button objects, two dials, a scroll
 * wheel, two sticks and an integer flight mode. Each is read and written through a plain getter
 * and setter.
 */
package com.landara.controller.sdk.model;

public class ControllerState {
    private boolean fnButton;
    private boolean c1Button = false;
    private boolean c2Button = false;
    private boolean c3Button = false;
    private boolean compositeFN = false;
    private DjiButton shutter;
    private DjiButton shootAndRecord;
    private int rightDial;
    private int leftDial;
    private int scrollWheel;
    private Stick rightStick;
    private Stick leftStick;
    private int flightMode;

    /**
     * Gives shutter and both sticks new default objects; shootAndRecord stays null until
     * setShootAndRecord is called, and scrollWheel and flightMode start at 0.
     */
    public ControllerState()
    {
        fnButton = false;
        shutter = new DjiButton();
        this.rightDial = 0;
        this.leftDial = 0;
        this.rightStick = new Stick();
        this.leftStick = new Stick();
    }

    public int getLeftDial() {
        return leftDial;
    }

    public void setLeftDial(int leftDial) {
        this.leftDial = leftDial;
    }

    public Stick getLeftStick() {
        return leftStick;
    }

    /**
     * Stores the given reference, so later changes to that Stick show through this state; null is
     * accepted.
     */
    public void setLeftStick(Stick leftStick) {
        this.leftStick = leftStick;
    }

    public Stick getRightStick() {
        return rightStick;
    }

    public void setRightStick(Stick rightStick) {
        this.rightStick = rightStick;
    }

    /**
     * Returns the same field as isFnButton.
     */
    public boolean getFnButton() {
        return fnButton;
    }

    public void setFnButton(boolean fnButton) {
        this.fnButton = fnButton;
    }

    public DjiButton getShutter() { return shutter; }

    public void setShutter(DjiButton shutter) { this.shutter = shutter; }

    /**
     * Returns null unless setShootAndRecord has been called.
     */
    public DjiButton getShootAndRecord() { return shootAndRecord; }

    public void setShootAndRecord(DjiButton shootAndRecord) { this.shootAndRecord = shootAndRecord; }

    public int getRightDial() {
        return rightDial;
    }

    public void setRightDial(int rightDial) {
        this.rightDial = rightDial;
    }

    public int getScrollWheel() {
        return scrollWheel;
    }

    public void setScrollWheel(int scrollWheel) {
        this.scrollWheel = scrollWheel;
    }

    public int getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(int flightMode) {
        this.flightMode = flightMode;
    }

    public boolean isFnButton() {
        return fnButton;
    }

    public boolean isC1Button() {
        return c1Button;
    }

    public void setC1Button(boolean c1Button) {
        this.c1Button = c1Button;
    }

    public boolean isC2Button() {
        return c2Button;
    }

    public void setC2Button(boolean c2Button) {
        this.c2Button = c2Button;
    }

    public boolean isC3Button() {
        return c3Button;
    }

    public void setC3Button(boolean c3Button) {
        this.c3Button = c3Button;
    }

    public boolean isCompositeFN() {
        return compositeFN;
    }

    public void setCompositeFN(boolean compositeFN) {
        this.compositeFN = compositeFN;
    }
}
