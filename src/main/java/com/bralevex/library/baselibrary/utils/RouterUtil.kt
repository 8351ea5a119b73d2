/*
 * Maps route paths to activity class names; getPostcard is its only lookup and loads the class by
 * name on every call.
 */
package com.bralevex.library.baselibrary.utils

/**
 * The route table: each path leads to one screen.
 */
object RouterUtil {

    /**
     * /login/mobile and /login/code both lead to LoginActivity.
     */
    private val routes = mapOf(
        "/app/home" to "com.torsavio.module.business.ui.activity.MainActivity",
        "/order/operation" to "com.dorrenor.ordermodule.OrderOperationActivity",
        "/login/mobile" to "com.bralevex.library.login.LoginActivity",
        "/login/code" to "com.bralevex.library.login.LoginActivity",
        "/login/register" to "com.bralevex.library.login.RegisterActivity"
    )

    /** A path with the screen it leads to. */
    class Postcard(val path: String, val destination: Class<*>)

    /** The route of path; throws IllegalArgumentException for a path the table does not know. */
    @JvmStatic
    fun getPostcard(path: String): Postcard {
        val name = routes[path] ?: throw IllegalArgumentException("no route for $path")
        // Class.forName throws ClassNotFoundException when the named class is not in the app.
        return Postcard(path, Class.forName(name))
    }
}
