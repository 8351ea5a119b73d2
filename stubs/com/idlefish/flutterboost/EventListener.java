/* Stand-in for FlutterBoost's com.idlefish.flutterboost.EventListener: receives an event sent by Flutter. */
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
