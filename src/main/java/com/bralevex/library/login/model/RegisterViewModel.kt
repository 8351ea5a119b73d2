/*
 * Loads the driver's user record through RegisterRepository and exposes the outcome as LiveData.
 * On success a non-null user is cached and posted to getDriverInfoResult. Both failure callbacks
 * post the message to errorResult.
 */
package com.bralevex.library.login.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil

class RegisterViewModel(private val registerRepository: RegisterRepository) : ViewModel() {


    var getDriverInfoResult = MutableLiveData<UserEntity>()
    var errorResult = MutableLiveData<String>()


    fun getDriverInfo(lifecycleOwner: LifecycleOwner) {
        LxHttpUtil.exec(registerRepository.getDriverInfo(), lifecycleOwner, {
            if (it != null) {
                // Only non-null users are cached, but a null result is still posted to
                // getDriverInfoResult.
                UserCacheModel.getInstance().saveUser(it, false)
            }
            getDriverInfoResult.postValue(it)
        }, {
            errorResult.postValue(it.msg)
        }, {
            errorResult.postValue(it.msg)
        })
    }
}
