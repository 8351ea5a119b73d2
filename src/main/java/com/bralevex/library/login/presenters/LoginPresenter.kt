/*
 * Drives the phone-and-verification-code screens. Each method builds a form map, sends it through
 * a LoginApi call via exec, and reports the outcome to the LoginContract.View or as toasts. A
 * login result is only accepted when it has a uid. The audit status then decides whether the
 * cached user goes to the main screen or to the registration flow, and an unrecognised status
 * caches nothing. A 401 error code on login also tells the view that the verification code failed.
 */
package com.bralevex.library.login.presenters

import android.text.TextUtils
import android.util.ArrayMap
import android.view.WindowManager
import androidx.core.app.ComponentActivity
import com.dorrenor.widget.toast.ToastUtil
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.http.RequestUtil
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.baselibrary.utils.JumpUtil
import com.bralevex.library.login.contracts.LoginContract
import com.bralevex.library.login.entity.LoginDTO
import com.bralevex.library.login.http.LoginApi

class LoginPresenter(var activity: ComponentActivity, val loginContract: LoginContract.View) {

    /**
     * Copies only the login fields into a fresh UserEntity, where a null uid or token becomes an
     * empty string; a null bean saves nothing.
     */
    private fun saveUserInfo(bean: LoginDTO?) {
        bean?.let {
            UserCacheModel.getInstance().saveUser(UserEntity().apply {
                uid = bean.uid ?: ""
                token = bean.token ?: ""
                cityCode = bean.cityCode
                driverStatus = bean.driverStatus
                auditStatus = bean.auditStatus
            })
        }
    }

    fun loginApp(api: LoginApi, phoneStr: String, verStr: String) {
        val map = ArrayMap<String, String>()
        map["phone"] = phoneStr
        map["verifyCode"] = verStr
        exec(api.login(RequestUtil.create(map)), activity, true, {
            it?.let { dto ->
                if (dto.uid == null) {
                    ToastUtil.showErrorToast(activity, "司机id为空，请稍后再试")
                    return@exec
                }

                loginContract.loginSuccess()
                // A failure while setting the keyboard mode is swallowed, so the audit-status
                // navigation below still runs.
                try {
                    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                } catch (e: Exception) {
                }

                // For example, AUTH_FAIL still saves the user and opens registration, while only
                // AUTH_SUCCESS opens the main screen.
                val state = dto.auditStatus
                when (state) {
                    UserEntity.AuthStatus.AUTH_SUCCESS.state -> {
                        saveUserInfo(dto)
                        JumpUtil.gotoMainActivity(activity)
                    }
                    UserEntity.AuthStatus.NO_AUTH.state,
                    UserEntity.AuthStatus.AUTH_PROCESSING.state,
                    UserEntity.AuthStatus.AUTH_FAIL.state -> {
                        saveUserInfo(dto)
                        JumpUtil.gotoRegisterActivity(activity)
                    }
                    else -> {
                        // An unmatched status shows the raw value and leaves the cache untouched,
                        // even though loginSuccess has already fired.
                        ToastUtil.showErrorToast(activity, "司机审核状态错误:${it.auditStatus}")
                    }
                }
            }
        }, {
            ToastUtil.showErrorToast(activity, if (TextUtils.isEmpty(it.msg)) "登录出错，请稍后再试" else it.msg)
        }, {
            ToastUtil.showErrorToast(
                activity,
                (if (TextUtils.isEmpty(it.msg)) "服务器异常，请稍后再试" else it.msg).also { msg ->
                    if (it.code != null && 401 == it.code) {
                        loginContract.verifyCodeLoginError()
                    }
                })
        })
    }


    /**
     * 司机修改手机号
     */
    fun updateMobile(api: LoginApi, phoneStr: String, verStr: String) {
        val params = ArrayMap<String, String>()
        params["phone"] = phoneStr
        params["verifyCode"] = verStr
        exec(api.updateMobile(RequestUtil.create(params)), activity, true, {
            try {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            } catch (e: Exception) {

            }
            ToastUtil.showToast(activity, "修改成功")
            loginContract.updateMobileSuccess()
        }, {
            ToastUtil.showToast(activity, it.msg)
        }, {
            ToastUtil.showToast(activity, it.msg)
        })
    }

    /**
     * 发送验证码
     */
    fun verifyCode(api: LoginApi, phoneStr: String, isUpdateMobile: Boolean = false) {
        val params = ArrayMap<String, String>()
        params["phone"] = phoneStr
        // The type field tells the server which flow the code is for: "2" when isUpdateMobile is
        // set, otherwise "1".
        params["type"] = if (isUpdateMobile) "2" else "1"
        exec(api.verifyCode(RequestUtil.create(params)), activity, true, {
            loginContract.showVerifyCodeSuccess()
        }, {
            ToastUtil.showToast(activity, it.msg)
        }, {
            ToastUtil.showToast(activity, it.msg)
        })

    }
}
