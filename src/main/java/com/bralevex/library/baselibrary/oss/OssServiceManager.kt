/*
 * Holds one OSSClient made with the base URL that VenusHttpClientHelper has when the singleton is
 * first requested; a later change of base URL does not reach it.
 */
package com.bralevex.library.baselibrary.oss

import com.alibaba.sdk.android.oss.OSSClient
import com.bralevex.library.http.base.VenusHttpClientHelper

/**
 * The object storage client, on the app's server setting.
 */
class OssServiceManager private constructor() {

    var mOss: OSSClient? = OSSClient(VenusHttpClientHelper.getInstance().baseUrl)

    companion object {
        private val holder by lazy { OssServiceManager() }

        @JvmStatic
        fun getInstance(): OssServiceManager = holder
    }
}
