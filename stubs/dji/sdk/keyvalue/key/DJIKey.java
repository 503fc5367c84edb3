/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.key;

/** A key made for one DJIKeyInfo; keys made for the same DJIKeyInfo address the same value. */
public final class DJIKey<T> {
    private final DJIKeyInfo<T> keyInfo;

    private DJIKey(DJIKeyInfo<T> keyInfo) {
        this.keyInfo = keyInfo;
    }

    public static <T> DJIKey<T> create(DJIKeyInfo<T> keyInfo) {
        return new DJIKey<>(keyInfo);
    }

    public DJIKeyInfo<T> getKeyInfo() {
        return keyInfo;
    }
}
