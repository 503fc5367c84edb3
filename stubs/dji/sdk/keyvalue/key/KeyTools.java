/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.sdk.keyvalue.key;

public final class KeyTools {
    private KeyTools() {
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo) {
        return DJIKey.create(keyInfo);
    }
}
