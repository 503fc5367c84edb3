/*
 * Implements DJISDKManagerCallback as a dynamic Proxy. The first argument of onHardwareStateUpdate
 * goes to states, and every other call goes to calls as its name followed by space-joined
 * arguments. For example, onInitProcess(0, 50) becomes "onInitProcess 0 50", and a call with no
 * arguments becomes just its name.
 */
package com.landara.controller.sdk;

import com.landara.controller.sdk.callback.DJISDKManagerCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Plays the game's callback: keeps every call it gets as "name arg ...", and the states apart. */
class RecordingCallback {
    final List<String> calls = new ArrayList<>();
    final List<String> states = new ArrayList<>();
    final DJISDKManagerCallback callback = (DJISDKManagerCallback) Proxy.newProxyInstance(
            DJISDKManagerCallback.class.getClassLoader(), new Class<?>[]{DJISDKManagerCallback.class},
            (proxy, method, args) -> {
                if (method.getName().equals("onHardwareStateUpdate")) {
                    states.add((String) args[0]);
                } else {
                    calls.add(method.getName() + (args == null ? "" : Arrays.stream(args)
                            .map(String::valueOf).collect(Collectors.joining(" ", " ", ""))));
                }
                // Returning null fits void methods only; a callback method returning a primitive
                // would throw here.
                return null;
            });
}
