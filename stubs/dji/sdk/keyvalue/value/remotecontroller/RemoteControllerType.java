/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.value.remotecontroller;

public enum RemoteControllerType {
    DJI_RC_N1,
    DJI_RC_N2,
    DJI_RC_N3,
    DJI_RC_PRO
}
