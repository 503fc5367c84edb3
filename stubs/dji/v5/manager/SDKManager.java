/*
 * Stand-in for the DJI Mobile SDK V5's SDKManager, which can't run on a JVM (see README). init
 * reports each init step to the callback. Registration is DJI's licence check, and this stand-in
 * for DJI's licence server always refuses it: isRegistered stays false.
 */
package dji.v5.manager;

import android.content.Context;

import dji.v5.common.error.ErrorType;
import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;
import dji.v5.manager.interfaces.ISDKManager;
import dji.v5.manager.interfaces.SDKManagerCallback;

public final class SDKManager implements ISDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    /** The callback given to init; the device side reports product events to it. */
    SDKManagerCallback callback;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, SDKManagerCallback callback) {
        this.callback = callback;
        DJISDKInitEvent[] events = DJISDKInitEvent.values();
        for (int i = 0; i < events.length; i++) {
            // Every step is reported synchronously, before init returns, with a fixed share of
            // 100: two events give START_TO_INITIALIZE 50 and INITIALIZE_COMPLETE 100.
            callback.onInitProcess(events[i], (i + 1) * 100 / events.length);
        }
    }

    @Override
    public void registerApp() {
        callback.onRegisterFailure(new IDJIError() {
            @Override
            public ErrorType errorType() {
                return ErrorType.CORE;
            }

            @Override
            public String description() {
                return "The licence server refused to register the app";
            }
        });
    }

    @Override
    public boolean isRegistered() {
        return false;
    }
}
