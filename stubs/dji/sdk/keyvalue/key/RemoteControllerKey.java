/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.remotecontroller.RCFlightModeSwitch;
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType;

/** The remote controller's values. */
public final class RemoteControllerKey {
    private RemoteControllerKey() {
    }

    /**
     * These key infos carry no name or component index, unlike the SDK's, and DJIKeyInfo has no
     * equals, so KeyManager tells them apart only by object identity.
     */
    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<>();
    public static final DJIKeyInfo<RemoteControllerType> KeyRemoteControllerType = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyStickLeftHorizontal = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyStickLeftVertical = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyStickRightHorizontal = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyStickRightVertical = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyLeftDial = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyRightDial = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Integer> KeyScrollWheel = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyShutterButtonDown = new DJIKeyInfo<>();
    public static final DJIKeyInfo<RCFlightModeSwitch> KeyFlightModeSwitchState = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyRCSwitchButtonDown = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyCustomButton1Down = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyCustomButton2Down = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyCustomButton3Down = new DJIKeyInfo<>();
    public static final DJIKeyInfo<Boolean> KeyCustomBtnFunction = new DJIKeyInfo<>();
}
