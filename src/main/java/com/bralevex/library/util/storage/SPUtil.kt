/*
 * Stores objects as JSON strings in one private SharedPreferences file, one entry per key.
 * saveObject and getObject each build a Moshi adapter: saveObject uses the value's class,
 * getObject the class the caller names.
 */
package com.bralevex.library.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.util.json.MoshiFactory

/**
 * Objects stored as JSON (MoshiFactory) in the app's SharedPreferences.
 */
object SPUtil {

    private const val NAME = "sp_util"

    /**
     * Looked up from the app context on every access rather than kept in a field.
     */
    private val preferences: SharedPreferences
        get() = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveObject(key: String, value: Any) {
        @Suppress("UNCHECKED_CAST")
        val adapter = MoshiFactory.build().adapter(value.javaClass as Class<Any>)
        // apply writes to disk in the background, but a read right after it already sees the new
        // value in memory.
        preferences.edit().putString(key, adapter.toJson(value)).apply()
    }

    /** The stored object, or null when there is none or it no longer parses. */
    @JvmStatic
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            MoshiFactory.build().adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
