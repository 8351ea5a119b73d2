/*
 * Saves a driver through DriverStateCache and reads it back from SPUtil under USER_KEY. It then
 * checks the login and audit flags, and that logout clears both the cached user and the stored
 * copy. A second test shows that an empty token does not count as logged in.
 */
package com.bralevex.library.baselibrary.cache

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserCacheModelTest {

    @Test
    fun savedDriverIsStoredUntilLogout() {
        DriverStateCache.instance.saveUser(UserEntity().apply {
            // An audit state of AUTH_PROCESSING must leave isAuthSuccess false even though the
            // driver is logged in.
            uid = "B3002"; token = "tk-B3002"; auditStatus = UserEntity.AuthStatus.AUTH_PROCESSING.state
        })
        val stored = SPUtil.getObject(Constant.StorageKeys.USER_KEY, UserEntity::class.java)!!
        assertEquals("B3002", stored.uid)
        assertEquals("tk-B3002", stored.token)
        assertTrue(DriverStateCache.instance.isLogin)
        assertFalse(DriverStateCache.instance.isAuthSuccess)

        DriverStateCache.instance.logout()
        assertFalse(DriverStateCache.instance.isLogin)
        // After logout user is still an object, but one with no uid.
        assertNull(DriverStateCache.instance.user.uid)
        assertNull(SPUtil.getObject(Constant.StorageKeys.USER_KEY, UserEntity::class.java))
    }

    @Test
    fun aDriverWithoutTokenIsNotLoggedIn() {
        // The uid is set but the token is empty, and isLogin is false.
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "B3003"; token = "" })
        assertFalse(UserCacheModel.getInstance().isLogin)
    }
}
