package com.bralevex.library.login.http

import com.bralevex.library.http.base.VenusHttpClientHelper

class ApiManager private constructor() {

    val loginApi: LoginApi = VenusHttpClientHelper.getInstance().create(LoginApi::class.java)

    companion object {
        private val holder by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = holder
    }
}
