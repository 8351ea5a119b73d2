/*
 * Fetches the driver's user record by handing the request straight to LoginApi and returning its
 * Observable without transforming or caching it.
 */
package com.bralevex.library.login.model

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.login.http.LoginApi
import io.reactivex.Observable

class RegisterRepository(private val api: LoginApi) {

    fun getDriverInfo(): Observable<HttpResult<UserEntity>> {
        return api.getDriverInfo()
    }
}
