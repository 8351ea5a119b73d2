package com.bralevex.library.login

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.login.http.ApiManager
import com.bralevex.library.login.model.RegisterRepository
import com.bralevex.library.login.model.RegisterViewModel
import com.dorrenor.flutter_lingxi.R
import com.dorrenor.widget.toast.ToastUtil

/**
 * Registration (/login/register): shows the audit state of the driver the server knows by the cached token.
 */
class RegisterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RegisterViewModel(RegisterRepository(ApiManager.getInstance().loginApi)) as T
        }).get(RegisterViewModel::class.java)
        viewModel.getDriverInfoResult.observe(this) { user ->
            findViewById<TextView>(R.id.register_state).text = when (user?.auditStatus) {
                UserEntity.AuthStatus.NO_AUTH.state -> getString(R.string.register_state_no_auth)
                UserEntity.AuthStatus.AUTH_PROCESSING.state -> getString(R.string.register_state_processing)
                UserEntity.AuthStatus.AUTH_FAIL.state -> getString(R.string.register_state_fail)
                UserEntity.AuthStatus.AUTH_SUCCESS.state -> getString(R.string.register_state_success)
                else -> null
            }
        }
        viewModel.errorResult.observe(this) { ToastUtil.showErrorToast(this, it) }
        viewModel.getDriverInfo(this)
    }
}
