/*
 * Turns the driver's user record, a location fix and, for one builder, an order into
 * NettyMsgEntity objects for the TCP channel. Each location builder writes a comma-separated text
 * body, adds a shared foreground and driver-state suffix through appendForegroundInfo, and passes
 * type and body to buildEntity, which stamps the time. The order JSON builder skips the suffix and
 * reads the driver number from DriverStateCache. All builders are stateless companion functions
 * that read global singletons for device id, app key, activity stack and server time.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import com.fenrano.api.DriverStateCache
import com.torsavio.module.basecommon.extens.getAppKey
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.DeviceUtil
import org.json.JSONObject

class TcpMessageFactory {


    companion object {
        /**
         * Every message gets its time from VenusTimeManager.getServerTime() when it is built, so a
         * message built now and sent later still carries the build time.
         */
        private fun buildEntity(type: Int, body: String): NettyMsgEntity {
            val entity = NettyMsgEntity()
            entity.type = type
            entity.body = body
            entity.time = VenusTimeManager.INSTANCE.getServerTime()
            return entity
        }

        /**
         * The receiver reads the body by position, so field order must stay as written; a null
         * field is appended as the text "null", which keeps the comma count unchanged.
         */
        fun buildFullLocationMessage(
            context: Context,
            userEntity: UserEntity,
            locationEntity: VenusLocation
        ): NettyMsgEntity {
            val builder = StringBuilder()
            builder.append(ProtocolConstants.MessageType.LOCATION_FULL)
            builder.append(",").append(userEntity.getUid())
            builder.append(",").append(locationEntity.mapType)
            builder.append(",").append(locationEntity.latitude)
            builder.append(",").append(locationEntity.longitude)
            builder.append(",").append(locationEntity.bearing)
            builder.append(",").append(locationEntity.accuracy)
            builder.append(",").append(locationEntity.altitude)
            builder.append(",").append(locationEntity.speed)
            builder.append(",").append(locationEntity.locationType)
            builder.append(",").append(locationEntity.locationTime)
            builder.append(",").append(locationEntity.cityCode)
            builder.append(",").append(locationEntity.mark)
            // DeviceUtil.getDeviceId needs the passed Context; its result fills the deviceSn slot.
            builder.append(",").append(DeviceUtil.getDeviceId(context))
            builder.append(",").append(userEntity.carNo)
            builder.append(",").append(userEntity.rideTypeCode)
            // The suffix adds two more comma-separated fields after rideTypeCode, so the body is
            // longer than the layout listed on the constant.
            appendForegroundInfo(builder)
            return buildEntity(ProtocolConstants.MessageType.LOCATION_FULL, builder.toString())
        }

        /**
         * Shorter variant with no bearing, accuracy, altitude, speed, locationType or mark; the
         * entity is tagged LOCATION_BASIC.
         */
        fun buildBasicLocationMessage(
            context: Context,
            userEntity: UserEntity,
            locationEntity: VenusLocation
        ): NettyMsgEntity {
            val builder = StringBuilder()
            builder.append(ProtocolConstants.MessageType.LOCATION_FULL)
            builder.append(",").append(userEntity.getUid())
            builder.append(",").append(locationEntity.mapType)
            builder.append(",").append(locationEntity.latitude)
            builder.append(",").append(locationEntity.longitude)
            builder.append(",").append(locationEntity.locationTime)
            builder.append(",").append(locationEntity.cityCode)
            builder.append(",").append(DeviceUtil.getDeviceId(context))
            builder.append(",").append(userEntity.carNo)
            builder.append(",").append(userEntity.rideTypeCode)
            appendForegroundInfo(builder)
            return buildEntity(ProtocolConstants.MessageType.LOCATION_BASIC, builder.toString())
        }

        /**
         * Order variant: orderNo follows uid, the phone type from ParamConfig sits between
         * deviceSn and carNo, and orderStatus closes the fixed fields before the shared suffix.
         */
        fun buildOrderLocationMessage(
            context: Context,
            orderEntity: OrderEntity,
            userEntity: UserEntity,
            locationEntity: VenusLocation
        ): NettyMsgEntity {
            val builder = StringBuilder()
            builder.append(ProtocolConstants.MessageType.LOCATION_FULL)
            builder.append(",").append(userEntity.getUid())
            builder.append(",").append(orderEntity.orderNo)
            builder.append(",").append(locationEntity.mapType)
            builder.append(",").append(locationEntity.latitude)
            builder.append(",").append(locationEntity.longitude)
            builder.append(",").append(locationEntity.bearing)
            builder.append(",").append(locationEntity.accuracy)
            builder.append(",").append(locationEntity.altitude)
            builder.append(",").append(locationEntity.speed)
            builder.append(",").append(locationEntity.locationType)
            builder.append(",").append(locationEntity.locationTime)
            builder.append(",").append(locationEntity.cityCode)
            builder.append(",").append(locationEntity.mark)
            builder.append(",").append(DeviceUtil.getDeviceId(context))
            builder.append(",").append(ParamConfig.getPhoneType())
            builder.append(",").append(userEntity.carNo)
            builder.append(",").append(userEntity.rideTypeCode)
            builder.append(",").append(orderEntity.orderStatus)
            appendForegroundInfo(builder)
            return buildEntity(ProtocolConstants.MessageType.ORDER_LOCATION, builder.toString())
        }

        /**
         * Appends ",<flag>,<activity>_<extern1>", where flag is 1 in the foreground and 0
         * otherwise. Example: in the foreground with top activity com.a.Main it appends
         * ",1,comaMain_" followed by extern1. Returns the same builder, and callers ignore the
         * return value.
         */
        private fun appendForegroundInfo(builder: StringBuilder): StringBuilder {
            val foreground: Boolean = ActivityLifecycleManager.isForeground
            // "b" is sent only in the background; in the foreground, if peek yields null the name
            // becomes null and is appended as the text "null".
            var activityName: String? = "b"
            builder.append(",")
            if (foreground) {
                builder.append("1")
                val topActivity = ActivityLifecycleManager.getActivityStack().peek()
                // Dots are removed from the class name, so com.a.MainActivity becomes
                // comaMainActivity.
                activityName = topActivity?.javaClass?.name?.replace(".", "")
            } else {
                builder.append("0")
            }
            // app key, driver state type, state version, refresh flag and current server time
            val extern1 = getAppKey(BaseApplication.getAppContext()).toString()+"_"+
                    DriverStateCache.instance.getDriverStateType()+"_"+
                    DriverStateCache.instance.getStateVersion()+"_"+
                    DriverStateCache.instance.getRefreshRequired()+"_"+
                    VenusTimeManager.INSTANCE.getServerTime()
            // The activity name and extern1 are joined by "_" rather than ",", so they form one
            // comma-separated field; extern1 itself holds five "_"-joined parts.
            builder.append(",").append(activityName)
            builder.append("_").append(extern1)
                return builder
        }

        /**
         * Builds a JSON body with orderNo and driverNo under any type the caller gives, with no
         * comma-separated fields and no suffix. driverNo comes from the cached user in
         * DriverStateCache, not from a passed UserEntity, and Android's JSONObject.put drops the
         * key when the value is null.
         */
        fun buildOrderJsonMessage(orderNo: String, type: Int): NettyMsgEntity {
            val json = JSONObject()
            json.put("orderNo", orderNo)
            json.put("driverNo", DriverStateCache.instance.user.uid)
            return buildEntity(type, json.toString())
        }
    }


}
