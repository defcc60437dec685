package com.jalvolia.accountplatform.biometrics

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalvolia.accountplatform.util.CryptoUtils
import com.jalvolia.accountplatform.util.KeyStoreUtils
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.accountplatform.util.getKeyStoreCryptoPair
import android.content.Intent
import android.os.Looper
import com.jalvolia.accountplatform.APWebViewActivity
import com.jalvolia.accountplatform.AccountPlatformEntry
import com.jalvolia.accountplatform.AccountPlatformTestSdk
import com.jalvolia.accountplatform.BiometricsEnablementState
import com.jalvolia.mobilebase.DKMobileBaseAppHost
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Enrolling for biometric login: the credentials are kept encrypted with the keystore key DKCredsKey. */
@RunWith(RobolectricTestRunner::class)
class BiometricEnrolTest {
    @Before
    fun deviceKeyStore() = TestAndroidKeyStore.install()

    private fun startLoginPage(): Intent {
        AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
        return Intent(ApplicationProvider.getApplicationContext(), APWebViewActivity::class.java)
            .putExtra("ApEntry", AccountPlatformEntry.LOGIN)
            .putExtra("DynamicUrlKey", "https://myaccount.sportsbooktest.us.example/login")
    }

    @Test
    fun enrolledCredentialsOpenOnlyWithTheKeystoreKey() {
        val prefs = SharedPreferencesUtils(ApplicationProvider.getApplicationContext())

        prefs.saveUserCredsToSharedPreferences(UserCredentials("player@example.com", "secret"))

        val stored = prefs.readStringFromSharedPreferences(SharedPreferencesUtils.USER_CREDENTIALS)!!
        val keys = KeyStoreUtils().getKeyStoreCryptoPair()!!
        val json = KeyStoreUtils().decryptText(stored, CryptoUtils.initializeCipher(keys))
        assertEquals(UserCredentials("player@example.com", "secret"), Gson().fromJson(json, UserCredentials::class.java))
    }

    @Test
    fun theLoginPageEnrolsTheCredentialsItSendsForBiometricLogin() {
        val intent = startLoginPage()
        val activity = Robolectric.buildActivity(APWebViewActivity::class.java, intent).setup().get()

        activity.dkStandardWebViewViewModel.messageDispatcher.dispatch(
            """{"name":"CREDENTIALS_MESSAGE","payloadJson":"{\"status\":{},\"credentials\":{\"username\":\"player@example.com\",\"password\":\"secret\"}}"}""",
        )
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = SharedPreferencesUtils(ApplicationProvider.getApplicationContext())
        assertEquals(BiometricsEnablementState.ENABLED, prefs.readEnableBiometricsFromSharedPreferences())
        assertTrue(prefs.checkForUserCredentials())
    }

    @Test
    fun aRotatedSignInScreenBuildsItsBiometricPromptOnTheNewActivity() {
        val intent = startLoginPage().putExtra("appHost", DKMobileBaseAppHost())
        val controller = Robolectric.buildActivity(APWebViewActivity::class.java, intent).setup()
        val first = controller.get()

        val rotated = controller.recreate().get()

        assertNotSame(first, rotated)
        assertSame(rotated, rotated.accountPlatformViewModel.biometricAuthenticator!!.context)
    }
}
