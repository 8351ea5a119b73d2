/*
 * Names the FlutterBoost event channels that native code sends on and listens to.
 */
package com.bralevex.library.baselibrary.flutter.event

object EventConstant {
    //flutter接收的原生通道名称
    const val nativeEventBus="nativeEventBus"
    //原生接收flutter的通道名称
    const val flutterEventBus="flutterEventBus"
}
