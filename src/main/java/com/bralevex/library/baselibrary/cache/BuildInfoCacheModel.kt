/*
 * Reads the bundled properties file through the app context on the first getBuildInfo call and
 * keeps it for the life of the process, so BaseApplication.onCreate must already have run.
 */
package com.bralevex.library.baselibrary.cache

import android.content.Context
import com.bralevex.library.baselibrary.base.BaseApplication
import java.util.Properties

/**
 * Build info from the settings file that ships with the app (assets/app_config.properties), read
 * once. Values are returned as written, quotes included.
 */
class BuildInfoCacheModel private constructor() {

    /**
     * If loading throws, lazy stores nothing and the next call tries again.
     */
    private val properties: Properties by lazy { load(BaseApplication.getAppContext()) }

    /** The value of key, or "" when the file has none. */
    fun getBuildInfo(key: String): String {
        return properties.getProperty(key) ?: ""
    }

    companion object {
        const val CONFIG_FILE = "app_config.properties"

        private val holder by lazy { BuildInfoCacheModel() }

        @JvmStatic
        fun getInstance(): BuildInfoCacheModel = holder

        @JvmStatic
        fun load(context: Context): Properties {
            // The file is read as UTF-8, and use closes the asset stream even when parsing fails.
            return Properties().apply { context.assets.open(CONFIG_FILE).use { load(it.reader(Charsets.UTF_8)) } }
        }
    }
}
