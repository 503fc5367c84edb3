/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.key;

/** Names one value of the device, typed by the value it carries. */
public final class DJIKeyInfo<T> {
    DJIKeyInfo() {
    }
}
