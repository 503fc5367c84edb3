/*
 * Stand-in for the DJI Mobile SDK V5's KeyManager, which can't run on a JVM (see README). It keeps
 * each key's latest value, reported by the device side (Device), and hands every report to the
 * key's listeners as (old, new).
 */
package dji.v5.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dji.sdk.keyvalue.key.DJIKey;
import dji.sdk.keyvalue.key.DJIKeyInfo;
import dji.v5.common.callback.CommonCallbacks;

public final class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();

    private final Map<DJIKeyInfo<?>, Object> values = new HashMap<>();
    private final Map<DJIKeyInfo<?>, List<CommonCallbacks.KeyListener<?>>> listeners = new HashMap<>();

    private KeyManager() {
    }

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getValue(DJIKey<T> key) {
        return (T) values.get(key.getKeyInfo());
    }

    /**
     * The holder is ignored here, unlike the SDK, which keeps it so listeners can later be
     * cancelled by holder.
     */
    public synchronized <T> void listen(DJIKey<T> key, Object holder, CommonCallbacks.KeyListener<T> listener) {
        listeners.computeIfAbsent(key.getKeyInfo(), k -> new ArrayList<>()).add(listener);
    }

    public synchronized void cancelListen(DJIKey<?> key) {
        listeners.remove(key.getKeyInfo());
    }

    @SuppressWarnings("unchecked")
    <T> void setValue(DJIKeyInfo<T> keyInfo, T value) {
        T old;
        List<CommonCallbacks.KeyListener<?>> toCall;
        synchronized (this) {
            old = (T) values.put(keyInfo, value);
            toCall = new ArrayList<>(listeners.getOrDefault(keyInfo, List.of()));
        }
        for (CommonCallbacks.KeyListener<?> listener : toCall) {
            ((CommonCallbacks.KeyListener<T>) listener).onValueChange(old, value);
        }
    }
}
