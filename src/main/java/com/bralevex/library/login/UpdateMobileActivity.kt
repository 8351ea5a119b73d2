package com.bralevex.library.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.login.contracts.LoginContract
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.presenters.LoginPresenter
import com.bralevex.library.login.presenters.UpdateMobilePresenter
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.widget.toast.ToastUtil

/**
 * Changes the driver's phone number; the fields stay disabled until the server allows a change today.
 */
class UpdateMobileActivity : AppCompatActivity(), LoginContract.View {

    private val api = ApiManager.getInstance().loginApi
    private val presenter by lazy { LoginPresenter(this, this) }
    private lateinit var phoneView: EditText
    private lateinit var codeView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_mobile)
        phoneView = findViewById(R.id.update_mobile_phone)
        codeView = findViewById(R.id.update_mobile_code)
        findViewById<View>(R.id.update_mobile_get_code).setOnClickListener {
            presenter.verifyCode(api, phoneView.text.toString(), isUpdateMobile = true)
        }
        findViewById<View>(R.id.update_mobile_confirm).setOnClickListener {
            presenter.updateMobile(api, phoneView.text.toString(), codeView.text.toString())
        }
        UpdateMobilePresenter().checkUpdatePhone(this)
    }

    fun canUpdatePhone() {
        for (id in intArrayOf(R.id.update_mobile_phone, R.id.update_mobile_code, R.id.update_mobile_get_code, R.id.update_mobile_confirm)) {
            findViewById<View>(id).isEnabled = true
        }
    }

    override fun loginSuccess() {
        // No login on this screen.
    }

    override fun verifyCodeLoginError() {
        // No login on this screen.
    }

    override fun updateMobileSuccess() {
        finish()
    }

    override fun showVerifyCodeSuccess() {
        ToastUtil.showToast(this, getString(R.string.login_code_sent))
        codeView.requestFocus()
    }
}
