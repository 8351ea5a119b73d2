/*
 * Keeps one driver record for the process. user reads it from SPUtil once and then serves the
 * in-memory copy, while saveUser and clearUser change memory and storage together. isLogin and
 * isUserAuthSuccess are worked out from that record on every read.
 */
package com.bralevex.library.baselibrary.cache

import android.text.TextUtils
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil
import com.torsavio.module.basecommon.constant.Constant

/**
 * The logged-in driver: kept in memory and persisted through SPUtil under USER_KEY. The work
 * status lives in memory only.
 */
class UserCacheModel private constructor() {

    private var cachedUser: UserEntity? = null

    /** The cached driver; an empty entity when nobody is logged in. */
    val user: UserEntity
        get() {
            // The loaded or empty entity is cached, so a write to storage made elsewhere is not
            // seen until clearUser resets the cache.
            var u = cachedUser
            if (u == null) {
                u = SPUtil.getObject(Constant.StorageKeys.USER_KEY, UserEntity::class.java) ?: UserEntity()
                cachedUser = u
            }
            return u
        }

    @Volatile
    var workStatus: UserEntity.WorkStatus = UserEntity.WorkStatus.OFFLINE

    val isLogin: Boolean
        get() = !TextUtils.isEmpty(user.uid) && !TextUtils.isEmpty(user.token)

    /**
     * A null auditStatus never equals AUTH_SUCCESS's 2, so it reads as not authenticated.
     */
    val isUserAuthSuccess: Boolean
        get() = user.auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state

    /** saveParentNouse is not used. */
    fun saveUser(user: UserEntity, saveParentNouse: Boolean = true) {
        cachedUser = user
        SPUtil.saveObject(Constant.StorageKeys.USER_KEY, user)
    }

    fun clearUser() {
        cachedUser = null
        workStatus = UserEntity.WorkStatus.OFFLINE
        SPUtil.remove(Constant.StorageKeys.USER_KEY)
    }

    companion object {
        private val holder by lazy { UserCacheModel() }

        @JvmStatic
        fun getInstance(): UserCacheModel = holder
    }
}
