package com.jalvolia.accountplatform

import android.content.Intent
import com.jalvolia.accountplatform.results.APFailure
import com.jalvolia.accountplatform.results.BiometricLoginAuthenticated
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt

/** The account platform's own entry, `AccountPlatformSession.authenticate`, as its caller runs it. */
@RunWith(RobolectricTestRunner::class)
class AccountPlatformSessionTest {
    @Test
    fun enrolledCredentialsLogInAtTheLoginsEndpointOnceTheBiometricPromptPasses() = AccountPlatformCaller().use { caller ->
        caller.enrol()

        val result = caller.authenticate { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }

        assertTrue("$result", result is BiometricLoginAuthenticated)
        assertTrue(caller.backend.requestedPaths.toString(), "users/v4/providers/jalvolia/logins" in caller.backend.requestedPaths)
    }

    @Test
    fun withoutEnrolmentTheCallOpensTheSignInPage() = AccountPlatformCaller().use { caller ->
        val page = caller.authenticate() as Intent

        assertEquals(APWebViewActivity::class.java.name, page.component?.className)
        assertEquals("${caller.backend.url}login", page.getStringExtra("DynamicUrlKey"))
    }

    @Test
    fun anIntentTheSdkCantReadEndsTheCallWithAFailure() = AccountPlatformCaller().use { caller ->
        var result: Any? = null
        runBlocking { caller.session.authenticate(caller.host, Intent(), {}) { result = it } }

        assertTrue("$result", result is APFailure)
    }
}
