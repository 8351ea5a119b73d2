/*
 * Pairs a presenter that loads and saves the driver's mode preference with a view that shows the
 * loaded settings or an error message.
 */
package com.fenrano.api

import com.torsavio.module.basecommon.request.ModeSettingRequest
import com.torsavio.module.basecommon.response.driver.ModeSettingResponse
import com.bralevex.arch.mvp.BaseView

interface ModeSettingContract {
    interface ModeSettingPresenter {
        fun loadModeSetting()
        fun saveModeSetting(modePreference: ModeSettingRequest)
    }

    interface ModeSettingView : BaseView {
        fun showModeSetting(driverPreference: ModeSettingResponse?)
        fun showModeSettingError(msg: String?)
    }
}
