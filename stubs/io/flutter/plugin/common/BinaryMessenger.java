/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the Flutter engine is not rebuilt).
 * Flutter's messenger carries encoded bytes between Dart and the platform; this one keeps each channel's
 * method call handler and takes decoded calls from a caller playing the Dart side.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's invokeMethod: a channel without a handler answers notImplemented, as in Flutter. */
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
