package com.bralevex.library.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.bralevex.library.login.contracts.LoginContract
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.presenters.LoginPresenter
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.widget.toast.ToastUtil

/**
 * Log in with the phone number and a verification code (/login/mobile, /login/code).
 */
class LoginActivity : AppCompatActivity(), LoginContract.View {

    private val api = ApiManager.getInstance().loginApi
    private val presenter by lazy { LoginPresenter(this, this) }
    private lateinit var phoneView: EditText
    private lateinit var codeView: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        phoneView = findViewById(R.id.login_phone)
        codeView = findViewById(R.id.login_code)
        findViewById<View>(R.id.login_get_code).setOnClickListener {
            presenter.verifyCode(api, phoneView.text.toString())
        }
        findViewById<View>(R.id.login_submit).setOnClickListener {
            presenter.loginApp(api, phoneView.text.toString(), codeView.text.toString())
        }
    }

    override fun loginSuccess() {
        finish()
    }

    override fun verifyCodeLoginError() {
        codeView.text = null
        codeView.requestFocus()
    }

    override fun updateMobileSuccess() {
        // The login screen changes no phone number.
    }

    override fun showVerifyCodeSuccess() {
        ToastUtil.showToast(this, getString(R.string.login_code_sent))
        codeView.requestFocus()
    }
}
