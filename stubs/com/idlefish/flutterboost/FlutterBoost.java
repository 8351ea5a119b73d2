/*
 * Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost, the host of the Flutter pages (the
 * Flutter engine and its pages are not rebuilt). It keeps the engine whose messenger holds the channel
 * handlers, the native event listeners, and what the native side sends to Flutter: the events and the
 * pages opened, which a caller playing the Dart side reads; sendEventToNative is the Dart side's event.
 */
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private final FlutterEngine engine = new FlutterEngine();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    /** Events sent to Flutter, in order: key and arguments. */
    public final List<Map.Entry<String, Map<String, Object>>> eventsToFlutter = new ArrayList<>();
    /** Flutter pages opened, in order. */
    public final List<FlutterBoostRouteOptions> openedPages = new ArrayList<>();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        return () -> listeners.get(key).remove(listener);
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        eventsToFlutter.add(new AbstractMap.SimpleEntry<>(key, args));
    }

    public void open(FlutterBoostRouteOptions options) {
        // Only records the options; the real FlutterBoost.open pushes the Flutter page, so no page
        // or activity starts here.
        openedPages.add(options);
    }

    /** The Dart side's event: every native listener of key receives it. */
    public void sendEventToNative(String key, Map<String, Object> args) {
        for (EventListener listener : new ArrayList<>(listeners.getOrDefault(key, new ArrayList<>()))) {
            listener.onEvent(key, args);
        }
    }
}
