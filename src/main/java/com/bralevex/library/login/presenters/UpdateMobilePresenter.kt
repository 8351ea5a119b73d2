/*
 * Asks the server whether the phone number may be changed and reacts on the given
 * UpdateMobileActivity; both failure callbacks are empty.
 */
package com.bralevex.library.login.presenters

import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.login.UpdateMobileActivity
import com.bralevex.library.login.http.ApiManager
import com.dorrenor.widget.toast.ToastUtil

class UpdateMobilePresenter {

    /**
     * 判断能否修改手机号
     */
    fun checkUpdatePhone(activity: UpdateMobileActivity) {
        exec(ApiManager.getInstance().loginApi.checkUpdatePhone(), activity, true, {
            it?.let {
                // A value of 0 permits the change and 1 shows the once-per-day toast; null or any
                // other value does nothing.
                if (it == 0) {
                    activity.canUpdatePhone()
                } else if (1 == it) {
                    ToastUtil.showToast(activity, "每日仅能修改一次")
                }
            }
        }, {
        }, {
        })
    }
}
