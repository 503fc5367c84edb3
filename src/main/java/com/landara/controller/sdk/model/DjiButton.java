package com.landara.controller.sdk.model;

/**
 * A controller button inside ControllerState.
 */
public class DjiButton {
}
