/*
 * Screen that runs a self-test of four checks and gives each check one text row, driven by
 * SelfTestPresenter. onCreate builds the presenter with the server API, a handler on the main
 * looper and this screen, and starts it at once. The presenter then reports through the step
 * callbacks. Each callback rewrites that step's row as its name from the string array plus a state
 * string. The end line is hidden when the checks start and shown when they finish.
 */
package com.dorrenor.module.personmodule

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.module.personmodule.presenter.SelfTestPresenter
import com.torsavio.module.basecommon.LxApi

/**
 * Self-test: one row per check (0 network, 1 location, 2 account, 3 work status) and a line when all are done.
 */
class SelfTestActivity : AppCompatActivity() {

    /**
     * Lazy, so the views are looked up only after setContentView has run. The list order matches
     * the step numbers the callbacks receive, so a step number indexes its row directly.
     */
    private val stepViews by lazy {
        intArrayOf(R.id.self_test_network, R.id.self_test_location, R.id.self_test_account, R.id.self_test_work_status)
            .map { findViewById<TextView>(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_test)
        SelfTestPresenter(VenusHttpClientHelper.getInstance().create(LxApi::class.java), Handler(mainLooper), this)
            .runSelfTest()
    }

    /**
     * Asked from the checks' thread too.
     */
    fun canContinue(): Boolean = !isFinishing && !isDestroyed

    fun onChecksStarted() {
        findViewById<View>(R.id.self_test_end).visibility = View.GONE
    }

    fun onStepCreated(step: Int) = showStep(step, R.string.self_test_waiting)

    fun onStepStarted(step: Int) = showStep(step, R.string.self_test_checking)

    fun onStepPassed(step: Int) = showStep(step, R.string.self_test_passed)

    fun onStepFailed(step: Int) = showStep(step, R.string.self_test_failed)

    fun onChecksFinished() {
        findViewById<View>(R.id.self_test_end).visibility = View.VISIBLE
    }

    private fun showStep(step: Int, state: Int) {
        stepViews[step].text = getString(R.string.self_test_row, resources.getStringArray(R.array.self_test_steps)[step], getString(state))
    }
}
