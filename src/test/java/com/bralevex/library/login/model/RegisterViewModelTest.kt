/*
 * Builds RegisterViewModel on a LoginApi from VenusHttpClientHelper and calls getDriverInfo with a
 * lifecycle owner. The test then polls the main thread for getDriverInfoResult or errorResult.
 * Each test produces one outcome: a known token, an unknown token, a base URL that answers 404, or
 * an owner destroyed before the answer arrives.
 */
package com.bralevex.library.login.model

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.base.VenusHttpClientHelper
import com.bralevex.library.login.http.LoginApi
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.TestServer
import testsupport.awaitMain

/** LxHttpUtil's three outcomes, through the registration status screen's view model. */
@RunWith(RobolectricTestRunner::class)
class RegisterViewModelTest {

    private val server = TestServer.server

    /**
     * Starts at RESUMED so that results are delivered to it at once.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private fun viewModel() = RegisterViewModel(RegisterRepository(VenusHttpClientHelper.getInstance().create(LoginApi::class.java)))

    /**
     * The token decides the server's answer: a registered one gives the driver, and any other
     * gives the expired-login message.
     */
    private fun loggedInAs(token: String) = UserCacheModel.getInstance().saveUser(UserEntity().apply { uid = "B3001"; this.token = token })

    @Test
    fun successCachesTheDriverTheTokenNames() {
        // Registers B3001 with its token, so driver/info returns this record.
        server.array("drivers", "drivers").add(JsonParser.parseString(
            """{"uid":"B3001","token":"tk-B3001","phone":"13800003001","cityCode":"110100","driverStatus":1,"auditStatus":1}"""))
        loggedInAs("tk-B3001")
        val vm = viewModel()
        vm.getDriverInfo(Owner())
        awaitMain { vm.getDriverInfoResult.value != null }
        assertEquals(1, vm.getDriverInfoResult.value!!.auditStatus)
        // The city code from the answer replaces the one in the cached user.
        assertEquals("110100", UserCacheModel.getInstance().user.cityCode)
        assertNull(vm.errorResult.value)
    }

    @Test
    fun failedResultReportsTheServersMessage() {
        loggedInAs("tk-unknown")
        val vm = viewModel()
        vm.getDriverInfo(Owner())
        awaitMain { vm.errorResult.value != null }
        assertEquals("登录已过期，请重新登录", vm.errorResult.value)
    }

    @Test
    fun failedRequestReportsTheHttpError() {
        // The base URL is read while viewModel() builds the API, so it can be switched back right
        // after. finally restores it even if building fails, so the other tests are unaffected.
        System.setProperty("API_BASE_URL", server.baseUrl() + "missing/")
        val vm = try { viewModel() } finally { System.setProperty("API_BASE_URL", server.baseUrl()) }
        vm.getDriverInfo(Owner())
        awaitMain { vm.errorResult.value != null }
        // The 404 from the missing path appears in the error text.
        assertTrue(vm.errorResult.value!!.contains("404"))
        assertNull(vm.getDriverInfoResult.value)
    }

    @Test
    fun nothingIsDeliveredAfterTheOwnerIsDestroyed() {
        loggedInAs("tk-unknown")
        val vm = viewModel()
        val owner = Owner()
        vm.getDriverInfo(owner)
        // The owner is destroyed before the answer can arrive.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        // This request goes to the same server on a live owner. Once its error arrives, the
        // earlier request has had as long to answer, so an empty value on vm shows that delivery
        // was dropped.
        val live = viewModel().also { it.getDriverInfo(Owner()) }
        awaitMain { live.errorResult.value != null }
        assertNull(vm.errorResult.value)
    }
}
