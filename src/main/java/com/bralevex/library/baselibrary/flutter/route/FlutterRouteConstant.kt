/*
 * Route strings are formed by putting a native or Flutter scheme in front of a page path. The
 * nested Test interface holds the key for the test page's argument.
 */
package com.bralevex.library.baselibrary.flutter.route

//flutter与原生页面的路由地址
object FlutterRouteConstant {
    //原生路由schema前缀
    const val nativeScheme = "nativebus://"

    //flutter路由schema前缀
    const val flutterScheme = "flutterbus://"

    //测试原生页面
    const val nativeTest = "${nativeScheme}test"
    //打开flutter测试页
    const val flutterTest = "${flutterScheme}test"
    //打开flutter疲劳页
    const val flutterFatigue = "${flutterScheme}fatigue"

    interface Test {
        companion object {
            /**
             * NativeTestActivity reads this intent extra to fill its content view.
             */
            const val EXTRA_CONTENT  = "content"
        }
    }

}
