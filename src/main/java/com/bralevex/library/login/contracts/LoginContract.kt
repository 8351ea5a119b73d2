package com.bralevex.library.login.contracts

interface LoginContract {

    interface View {
        fun loginSuccess()

        /**
         * The server refused the verification code (401).
         */
        fun verifyCodeLoginError()

        fun updateMobileSuccess()

        fun showVerifyCodeSuccess()
    }
}
