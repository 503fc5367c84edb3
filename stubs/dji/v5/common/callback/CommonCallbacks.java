/*
 * Stand-in for part of the DJI Mobile SDK V5, which can't run on a JVM (see README).
 */
package dji.v5.common.callback;

public final class CommonCallbacks {
    private CommonCallbacks() {
    }

    public interface KeyListener<T> {
        void onValueChange(T oldValue, T newValue);
    }
}
