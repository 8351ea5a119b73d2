/*
 * Checks the comma-separated bodies TcpMessageFactory builds for location messages and the JSON
 * body of the order message. Every location body ends in a state suffix taken from
 * DriverStateCache and a server-time stamp. The fixed user and location make the expected field
 * lists literal. assertMessage rebuilds the suffix from the cache at check time. It takes a server
 * time read before the call and checks that both the body's trailing stamp and the entity's time
 * fall between that and now.
 */
package com.torsavio.module.basecommon.tcp

import android.app.Activity
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.DeviceUtil
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.extens.getAppKey
import com.torsavio.module.basecommon.response.order.OrderEntity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TcpMessageFactoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val user = UserEntity().apply { uid = "U1"; carNo = "京A1"; rideTypeCode = "2" }
    private val location = VenusLocation().apply {
        mapType = "gd"; latitude = 39.5; longitude = 116.25; bearing = 90f; accuracy = 5f; altitude = 50.0
        speed = 10f; locationType = 1; locationTime = 1700000000000; cityCode = "110100"; mark = "m"
    }

    /** Checks "<fields>,<fg>,<activity>_<appKey>_<type>_<version>_true_<serverTime>" and the entity's type and time. */
    private fun assertMessage(msg: NettyMsgEntity, type: Int, fields: String, fgActivity: String, before: Long) {
        val cache = DriverStateCache.instance
        // Built from the same cache values the factory reads. The literal true matches the refresh
        // flag the location test sets before building.
        val state = "_" + getAppKey(context) + "_" + cache.getDriverStateType() + "_" + cache.getStateVersion() + "_true_"
        assertEquals(type, msg.type)
        assertTrue(msg.body, msg.body!!.startsWith("$fields,$fgActivity$state"))
        val now = VenusTimeManager.INSTANCE.getServerTime()
        // The text after the last underscore is the timestamp, so bounding it by before and now
        // ties it to this call.
        assertTrue(msg.body!!.substringAfterLast("_").toLong() in before..now)
        assertTrue(msg.time in before..now)
    }

    @After
    fun logout() = UserCacheModel.getInstance().clearUser()

    @Test
    fun locationMessagesListTheirFieldsInOrderWithTheStateSuffix() {
        // activities other tests left started still count: start from the background
        ActivityLifecycleManager.javaClass.getDeclaredField("startedCount").apply { isAccessible = true }.setInt(null, 0)
        DriverStateCache.instance.setWorkStatusOnline()
        DriverStateCache.instance.setRefreshRequired(true)
        val before = VenusTimeManager.INSTANCE.getServerTime()
        val device = DeviceUtil.getDeviceId(context)

        // Type 101 carries every location field; floats print with one decimal, such as 90.0 for
        // the bearing.
        assertMessage(TcpMessageFactory.buildFullLocationMessage(context, user, location), 101,
            "101,U1,gd,39.5,116.25,90.0,5.0,50.0,10.0,1,1700000000000,110100,m,$device,京A1,2", "0,b", before)
        // Type 102 still starts with "101" but drops the bearing, accuracy, altitude, speed,
        // locationType and mark.
        assertMessage(TcpMessageFactory.buildBasicLocationMessage(context, user, location), 102,
            "101,U1,gd,39.5,116.25,1700000000000,110100,$device,京A1,2", "0,b", before)

        // A started activity makes the foreground field 1 and names android.app.Activity with its
        // dots dropped.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val order = OrderEntity("O1", 3)
        // The order message inserts the order number after the uid and the phone type after the
        // device id, and it ends with the order's second value, 3.
        assertMessage(TcpMessageFactory.buildOrderLocationMessage(context, order, user, location), 103,
            "101,U1,O1,gd,39.5,116.25,90.0,5.0,50.0,10.0,1,1700000000000,110100,m,$device," +
                    "${ParamConfig.getPhoneType()},京A1,2,3", "1,androidappActivity", before)
        // Destroying the activity keeps it from counting as started in later tests.
        activity.pause().stop().destroy()
    }

    @Test
    fun orderJsonMessageNamesTheOrderAndTheCachedDriver() {
        // driverNo in the JSON comes from this user saved on the cache, not from a UserEntity
        // passed in.
        DriverStateCache.instance.saveUser(UserEntity().apply { uid = "D77" })
        val msg = TcpMessageFactory.buildOrderJsonMessage("O9", ProtocolConstants.MessageType.EVENT)
        val json = JSONObject(msg.body!!)
        assertEquals(105, msg.type)
        assertEquals("O9", json.getString("orderNo"))
        assertEquals("D77", json.getString("driverNo"))
    }
}
