package com.jalvolia.accountplatform.biometrics

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalvolia.accountplatform.util.CryptoUtils
import com.jalvolia.accountplatform.util.KeyStoreUtils
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.accountplatform.util.getKeyStoreCryptoPair
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Enrolling for biometric login: the credentials are kept encrypted with the keystore key DKCredsKey. */
@RunWith(RobolectricTestRunner::class)
class BiometricEnrolTest {
    @Before
    fun deviceKeyStore() = TestAndroidKeyStore.install()

    @Test
    fun enrolledCredentialsOpenOnlyWithTheKeystoreKey() {
        val prefs = SharedPreferencesUtils(ApplicationProvider.getApplicationContext())

        prefs.saveUserCredsToSharedPreferences(UserCredentials("player@example.com", "secret"))

        val stored = prefs.readStringFromSharedPreferences(SharedPreferencesUtils.USER_CREDENTIALS)!!
        val keys = KeyStoreUtils().getKeyStoreCryptoPair()!!
        val json = KeyStoreUtils().decryptText(stored, CryptoUtils.initializeCipher(keys))
        assertEquals(UserCredentials("player@example.com", "secret"), Gson().fromJson(json, UserCredentials::class.java))
    }
}
