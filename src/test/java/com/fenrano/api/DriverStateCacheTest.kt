/*
 * Exercises DriverStateCache: how the work-status setters change the cached order, a numeric state
 * type and a version counter; which values survive a new instance; and how the health-report rule
 * and security-video checks query the server and keep their answers. freshCache calls the private
 * constructor by reflection, so each call behaves like a new process that has only persistent
 * storage to read, while instance is the shared singleton. loginAs adds a driver record to the
 * test server and saves the same user locally, and logout clears the local user after every test.
 */
package com.fenrano.api

import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserEntity.WorkStatus
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.util.storage.SPUtil
import com.google.gson.JsonObject
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.NewMessageEntity
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.wallet.BillConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class DriverStateCacheTest {

    /** A cache as a new app process would build it. */
    private fun freshCache(): DriverStateCache =
        DriverStateCache::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    private fun loginAs(token: String, cityCode: String) {
        val d = JsonObject()
        d.addProperty("uid", token); d.addProperty("token", token); d.addProperty("cityCode", cityCode)
        // The server-side record lets requests made with this token be matched to the driver's
        // city.
        TestServer.server.array("drivers", "drivers").add(d)
        UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = token; this.token = token; this.cityCode = cityCode })
    }

    @After
    fun logout() = UserCacheModel.getInstance().clearUser()

    @Test
    fun workStatusChangesDriveTheOrderStateTypeAndVersion() {
        val cache = freshCache()
        // Traced sequence: an order puts the status at ON_SERVICE with type 3; passive unknown
        // keeps the order with type 4; online drops it with type 1; active unknown drops a new
        // order with type 5; offline gives type 2.
        cache.setOrder(OrderEntity("O1", 2))
        assertEquals(WorkStatus.ON_SERVICE, cache.workStatus)
        assertEquals(3, cache.getDriverStateType())
        cache.setWorkStatusUnknownPassive()
        assertEquals("O1", cache.getOrder()?.orderNo)
        assertEquals(4, cache.getDriverStateType())
        cache.setWorkStatusOnline()
        assertNull(cache.getOrder())
        assertEquals(1, cache.getDriverStateType())
        cache.setOrder(OrderEntity("O2", 2))
        cache.setWorkStatusUnknownActive()
        assertNull(cache.getOrder())
        assertEquals(5, cache.getDriverStateType())
        cache.setWorkStatusOffline()
        assertEquals(2, cache.getDriverStateType())
        // Six state changes were made on this fresh cache (two setOrder calls and four status
        // setters), which gives version 6.
        assertEquals(6, cache.getStateVersion())
    }

    @Test
    fun billConfigAndNewMessagesOutliveTheCache() {
        // Each freshCache call is a separate instance, so the non-null value two lines down can
        // only come from persistent storage.
        assertNull(freshCache().getBillConfig())
        freshCache().setBillConfig(BillConfig())
        assertNotNull(freshCache().getBillConfig())

        // Writing straight to SPUtil under "new_message" shows the cache reads its count from that
        // key.
        SPUtil.saveObject("new_message", NewMessageEntity(3))
        assertEquals(3, freshCache().getNewMessage().count)
        freshCache().logout()
        // logout clears the stored count, so a later instance reads 0.
        assertEquals(0, freshCache().getNewMessage().count)
    }

    @Test
    fun healthRuleIsFetchedOnceThenServedFromTheCache() {
        val api = VenusHttpClientHelper.getInstance().create(LxApi::class.java)
        val cache = DriverStateCache.instance
        var enabled = 0
        var disabled = 0
        val check = { cache.checkHealthReportRule(api, null, { enabled++ }, { disabled++ }) }

        // Clearing the cached answer forces the next check to ask the server.
        cache.setHealthReportEnabled(null)
        loginAs("tk-dsc-bj", "110100")
        check()
        // The server's answer arrives asynchronously on the main thread, so the test polls for it.
        awaitMain { enabled == 1 }
        loginAs("tk-dsc-sh", "310100") // rule off there, but the cached answer is used
        check()
        // No wait is needed here: the cached true answer is served at once.
        assertEquals(2, enabled)

        cache.setHealthReportEnabled(null)
        check()
        awaitMain { disabled == 1 }
        check()
        // After the cache is cleared, the Shanghai driver's check reaches the server and gets
        // disabled; the repeat uses the cached false, so each callback has run twice.
        assertEquals(2 to 2, enabled to disabled)
    }

    @Test
    fun securityVideoIsLookedUpInStorage() {
        val cache = freshCache()
        loginAs("tk-dsc-video", "110100")
        cache.checkSecurityVideo()
        // The 110100 driver's video is found. The check for the 310100 driver then overwrites the
        // flag with false.
        awaitMain { cache.getVideoExists() }
        loginAs("tk-dsc-video2", "310100")
        cache.checkSecurityVideo()
        awaitMain { !cache.getVideoExists() }
    }
}
