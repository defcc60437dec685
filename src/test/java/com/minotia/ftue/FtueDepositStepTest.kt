/*
 * Checks that the onboarding view model's deposit permission follows the session token held in the
 * app's user-auth store. The test starts MainActivity against BackendStandIn. It takes the view
 * model from FtueViewModelHolder through the activity's ViewModelProvider, so it gets the same
 * instance the activity uses. It then swaps the jwe auth value in the session store between
 * asserts.
 */
package com.minotia.ftue

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.MinoTiaPermissions
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import com.jalvolia.minotia.ui.MainApplication
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.minotia.ftue.state.FtueScreenRoute
import com.minotia.ftue.viewmodel.FtueViewModelHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The onboarding MainActivity holds: its deposit step follows the forced onboarding while the session's token allows deposits. */
@RunWith(RobolectricTestRunner::class)
class FtueDepositStepTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun theDepositStepIsOfferedUnlessTheTokenDeniesDeposits() {
        // setup() drives the activity through to resumed, which creates the holder and the app
        // systems read below.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ftue = ViewModelProvider(activity)[FtueViewModelHolder::class.java].viewModel
        val session = ApplicationProvider.getApplicationContext<MainApplication>().userAuthSystem.store
        // Read again on every call, so it reflects whichever token was dispatched last.
        fun depositDenied() = ftue.environment.hostEnvironment.hasPermission(MinoTiaPermissions.DenyDeposit)

        session.dispatch(UserAuthAction.SetAuthValue("jwe", BackendStandIn.SESSION_JWE))
        // The expected value is false, not null: with BackendStandIn.SESSION_JWE the permission is
        // known and not denied.
        assertEquals(false, depositDenied())
        // With deposits allowed and showSecureDeposit true, the step after forced onboarding is
        // the secure deposit.
        assertEquals(FtueScreenRoute.SECURE_DEPOSIT.route, ftue.nextRoute(FtueScreenRoute.FORCED_ONBOARDING, showSecureDeposit = true))

        // A token with the DKP-DenyDeposit claim.
        session.dispatch(UserAuthAction.SetAuthValue("jwe", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJ1c2VyLTQyIiwiREtQLURlbnlEZXBvc2l0IjoidHJ1ZSJ9.c2ln"))
        assertEquals(true, depositDenied())
    }
}
