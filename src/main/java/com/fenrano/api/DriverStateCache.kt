/*
 * Keeps the driver's session state in one lazily created instance. Order, location, flags and the
 * TTS engine live only in memory. User, login and work status are read from and written to
 * UserCacheModel. Bill config and new-message data are also kept in SPUtil. Each work-status
 * change raises stateVersion, so callers can spot a change by comparing two getStateVersion
 * values. checkSecurityVideo and checkHealthReportRule fill their values asynchronously, and reads
 * made before they finish see the previous value.
 */
package com.fenrano.api

import android.speech.tts.TextToSpeech
import androidx.lifecycle.LifecycleOwner
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.NewMessageEntity
import com.torsavio.module.basecommon.response.driver.TTsConfigResponse
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.torsavio.module.basecommon.tcp.WorkStatusSwitchMap
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.LxHttpUtil
import com.bralevex.library.baselibrary.oss.OssServiceManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.util.storage.SPUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 司机状态缓存
 */
class DriverStateCache private constructor() {
    /**
     * Plain flag with only a getter and setter. Nothing in this class reads it.
     */
    private var enabled = false

    private var verified = false

    /**
     * Set and read only through its accessors, and logout does not reset it.
     */
    private var refreshRequired = false
    private var brandNo: String? = null

    private var hasVideo = false

    // 是否繁忙
    private var busy = false

    /**
     * 行程单
     */
    private var order: OrderEntity? = null

    /**
     * tts 配置
     */
    private var ttsConfig: TTsConfigResponse? = null

    // 云端是否存在安防视频
    private var videoExists = false

    /**
     * 司机定位信息
     */
    private var location: VenusLocation? = null

    /**
     * Stores whatever engine callers pass to setTts. This class never creates, initialises or
     * shuts it down.
     */
    private var tts: TextToSpeech? = null
    private var billConfig: BillConfig? = null
    /**
     * Tri-state: null means the rule has not been fetched yet, and that is what makes
     * checkHealthReportRule ask the server.
     */
    private var healthReportEnabled: Boolean? = null
    /**
     * Stays null until getNewMessage or logout fills it. After that, getNewMessage answers from
     * memory without reading SPUtil.
     */
    private var newMessage: NewMessageEntity? = null

    // 工作状态变更次数
    private var stateVersion = 0
    /**
     * Public and defaulting to true. No code in this class reads or writes it.
     */
    var ready = true

    /**
     * 品牌
     */
    private val buildBrandNo: String
        get() {
            var element = BuildInfoCacheModel.getInstance().getBuildInfo("BRAND_NO_PRO")
            // Strips every double-quote character, not just the outer pair. A stored value of
            // "\"ABC\"" becomes ABC.
            element = element.replace("\"", "")
            return element
        }

    /**
     * 用户信息
     */
    val user: UserEntity
        get() = UserCacheModel.getInstance().user

    /**
     * 保存用户信息
     */
    fun saveUser(user: UserEntity, saveParentNouse: Boolean = true) {
        // saveParentNouse is passed through unchanged, and it defaults to true when omitted.
        UserCacheModel.getInstance().saveUser(user, saveParentNouse)
    }

    /**
     * 获取行程单
     */
    fun getOrder(): OrderEntity? {
        return order
    }

    /**
     * 保存行程单
     */
    fun setOrder(order: OrderEntity) {
        // Storing an order also forces the work status to ON_SERVICE and counts as a state change.
        // A version of 3 becomes 4.
        this.order = order
        UserCacheModel.getInstance().workStatus = UserEntity.WorkStatus.ON_SERVICE
        stateVersion++
    }

    /**
     * 清除订单
     */
    fun clearOrder() {
        // Only drops the order. The work status and stateVersion are left unchanged.
        order = null
    }

    /**
     * 保存司机位置信息
     */
    fun setLocation(location: VenusLocation?) {
        this.location = location
    }

    /**
     * 获取司机位置信息
     */
    fun getLocation(): VenusLocation? {
        return location
    }

    /**
     * 清除司机位置信息
     */
    fun clearLocation() {
        location = null
    }

    /**
     * 安防视频地址
     */
    val securityVideoPath: String
        get() = "security_video/" + getBrandNo() + "/" + user.cityCode + "/1.mp4"

    /**
     * 获取品牌
     */
    fun getBrandNo(): String {
        // The brand is computed from build info on first use and then cached for the life of the
        // instance.
        if (null == brandNo) {
            brandNo = buildBrandNo
        }
        return if (null != brandNo) brandNo!! else ""
    }

    fun getVerified(): Boolean {
        return verified
    }

    fun setVerified(verified: Boolean) {
        this.verified = verified
    }

    fun getEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 是否已登录
     */
    val isLogin: Boolean
        get() = UserCacheModel.getInstance().isLogin
    val isAuthSuccess: Boolean
        get() = UserCacheModel.getInstance().isUserAuthSuccess

    // 工作状态
    val workStatus: UserEntity.WorkStatus
        get() = UserCacheModel.getInstance().workStatus

    /**
     * Each status setter here raises stateVersion. Every one except setWorkStatusUnknownPassive
     * also drops the current order.
     */
    fun setWorkStatusOnline() {
        UserCacheModel.getInstance().workStatus = UserEntity.WorkStatus.ONLINE
        stateVersion++
        order = null
    }

    fun setWorkStatusOffline() {
        UserCacheModel.getInstance().workStatus = UserEntity.WorkStatus.OFFLINE
        stateVersion++
        order = null
    }

    fun setWorkStatusUnknownActive() {
        UserCacheModel.getInstance().workStatus = UserEntity.WorkStatus.UNKNOWN_INITIATIVE
        stateVersion++
        order = null
    }

    /**
     * Unlike the other status setters, this one keeps the current order.
     */
    fun setWorkStatusUnknownPassive() {
        UserCacheModel.getInstance().workStatus = UserEntity.WorkStatus.UNKNOWN_PASSIVE
        stateVersion++
    }

    /**
     * 司机状态类型: the work status numbered as WorkStatusSwitchMap numbers it (1 to 5).
     */
    fun getDriverStateType(): Int {
        // Indexed by the enum ordinal, so the array needs an entry at every WorkStatus ordinal.
        return WorkStatusSwitchMap.`$SwitchMap$com$venus$library$baselibrary$entity$UserEntity$WorkStatus`[workStatus.ordinal]
    }

    /**
     * 状态版本: how many work-status changes this cache has made.
     */
    fun getStateVersion(): Int {
        return stateVersion
    }

    fun getBusy(): Boolean {
        return busy
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    /**
     * 获取是否需要刷新
     */
    fun getRefreshRequired(): Boolean {
        return refreshRequired
    }

    fun setRefreshRequired(refreshRequired: Boolean) {
        this.refreshRequired = refreshRequired
    }

    /**
     * 是否存在安防视频
     */
    fun getHasVideo(): Boolean {
        return hasVideo
    }

    /**
     * 设置安防视频
     */
    fun setHasVideo(hasVideo: Boolean) {
        this.hasVideo = hasVideo
    }

    fun getTtsConfig(): TTsConfigResponse? {
        return ttsConfig
    }

    fun setTtsConfig(content: TTsConfigResponse) {
        ttsConfig = content
    }

    /**
     * 清除状态
     */
    fun logout() {
        // Clears the user through UserCacheModel and resets new-message data to an empty entity,
        // both in SPUtil and in memory. Order, location, flags, TTS, bill config and stateVersion
        // are left as they are.
        UserCacheModel.getInstance().clearUser()
        val newMessageEntity = NewMessageEntity()
        SPUtil.saveObject("new_message", newMessageEntity)
        newMessage = newMessageEntity
    }

    fun getTts(): TextToSpeech? {
        return tts
    }

    fun setTts(tts: TextToSpeech?) {
        this.tts = tts
    }

    fun getBillConfig(): BillConfig? {
        // Falls back to the SPUtil copy when memory is empty, but does not store what it loads.
        // Each call therefore reads SPUtil until setBillConfig runs.
        return if (null != billConfig) billConfig else SPUtil.getObject(
            "bill_config",
            BillConfig::class.java
        )
    }

    fun setBillConfig(billConfig: BillConfig) {
        // Persists first and then caches, so the value is in SPUtil and in memory by the time the
        // method returns.
        SPUtil.saveObject("bill_config", billConfig)
        this.billConfig = billConfig
    }

    fun getHealthReportEnabled(): Boolean? {
        return healthReportEnabled
    }

    fun setHealthReportEnabled(healthReportEnabled: Boolean?) {
        this.healthReportEnabled = healthReportEnabled
    }

    fun getVideoExists(): Boolean {
        return videoExists
    }

    // 检查云端是否存在安防视频
    fun checkSecurityVideo(): Job {
        // Runs asynchronously, so getVideoExists keeps its old value until the returned job
        // completes. Any exception, including a missing OSS client, records false.
        return GlobalScope.launch {
            try {
                // Checks the bucket "pro-store" under securityVideoPath. For brand B and city code
                // 100, the key is security_video/B/100/1.mp4.
                val exists =
                    OssServiceManager.getInstance().mOss!!.doesObjectExist(
                        "pro-store",
                        securityVideoPath
                    )
                videoExists = exists
            } catch (e: Exception) {
                videoExists = false
            }
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the single instance is created once even if
         * several threads touch it first.
         */
        private val instanceHolder = lazy { DriverStateCache() }

        /**
         * 单例
         */
        @JvmStatic
        val instance: DriverStateCache
            get() {
            return instanceHolder.value
            }
    }

    fun getNewMessage(): NewMessageEntity {
        // Looks in memory first, then in SPUtil, then creates a fresh entity. The result is
        // cached, so the method never returns null.
        var entity = newMessage
        if (entity == null) {
            entity = SPUtil.getObject(
                "new_message",
                NewMessageEntity::class.java
            )
            if (entity == null) {
                entity = NewMessageEntity()
            }
            newMessage = entity
        }
        return entity
    }

    /**
     * Reads and writes through instance, which is this same object, because the constructor is
     * private and only the lazy holder creates it.
     */
    fun checkHealthReportRule(
        api: LxApi,
        lifecycleOwner: LifecycleOwner?, onEnabled: (() -> Unit)? = {}, onDisabled: (() -> Unit)? = {}
    ) {
        // Only the first call, while the rule is still unknown, queries the server and then calls
        // onEnabled or onDisabled as the answer says. If the request fails, the value stays null
        // and the next call queries again.
        if (instance.getHealthReportEnabled() == null) {
            LxHttpUtil.exec(api.queryHealthReportRule(), lifecycleOwner, { bean ->
                instance.setHealthReportEnabled(bean?.enable == true)
                if (bean?.enable == true) onEnabled?.invoke() else onDisabled?.invoke()
            }, {
            }, {
            })
        } else if (instance.getHealthReportEnabled() == true) {
            // Both callbacks default to empty lambdas. Passing null explicitly skips the callback.
            onEnabled?.invoke()
        } else {
            onDisabled?.invoke()
        }
    }
}
