package com.landara.controller.sdk;

import com.landara.controller.sdk.callback.DJISDKManagerCallback;

import java.util.ArrayList;
import java.util.List;

/** Plays the game's callback: keeps every call it gets, and the states apart. */
class RecordingCallback implements DJISDKManagerCallback {
    final List<String> calls = new ArrayList<>();
    final List<String> states = new ArrayList<>();

    @Override
    public void onRegisterSuccess() {
        calls.add("onRegisterSuccess");
    }

    @Override
    public void onRegisterFailure(int errorcode, String message) {
        calls.add("onRegisterFailure " + errorcode + " " + message);
    }

    @Override
    public void onInitProcess(int current, int total) {
        calls.add("onInitProcess " + current + " " + total);
    }

    @Override
    public void onProductConnect() {
        calls.add("onProductConnect");
    }

    @Override
    public void onProductDisconnect() {
        calls.add("onProductDisconnect");
    }

    @Override
    public void onControllerConnect() {
        calls.add("onControllerConnect");
    }

    @Override
    public void onControllerDisconnect() {
        calls.add("onControllerDisconnect");
    }

    @Override
    public void onInvalidProductConnect(String msg) {
        calls.add("onInvalidProductConnect " + msg);
    }

    @Override
    public void onHardwareStateUpdate(String tag) {
        states.add(tag);
    }

    @Override
    public void onDatabaseDownloadProgress(long reminder, long total) {
        calls.add("onDatabaseDownloadProgress " + reminder + " " + total);
    }

    @Override
    public void onDjiPayResult(boolean result, String message) {
        calls.add("onDjiPayResult " + result + " " + message);
    }

    @Override
    public void onProductChanged() {
        calls.add("onProductChanged");
    }
}
