/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter engine is not rebuilt):
 * only its Dart executor, the messenger that platform channels are registered on.
 */
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
