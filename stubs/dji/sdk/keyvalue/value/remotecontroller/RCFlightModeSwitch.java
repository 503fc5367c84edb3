/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.value.remotecontroller;

/** The flight-mode switch's positions, each with the raw value the controller reports. */
public enum RCFlightModeSwitch {
    C(0),
    N(1),
    S(2);

    private final int value;

    RCFlightModeSwitch(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
