/*
 * Sets up one Robolectric host activity with the SDK started against a local backend, and turns
 * the callback-style session.authenticate into a single return value. Construction order matters.
 * The backend URL property is set in the field initializer before init starts the SDK, and the
 * network and keystore are prepared before the session is created. enrol seeds the stored state
 * that a biometric login needs. close clears the property and stops the backend, so callers wrap
 * the caller in use.
 */
package com.jalvolia.accountplatform

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.jalvolia.accountplatform.biometrics.TestAndroidKeyStore
import com.jalvolia.accountplatform.biometrics.UserCredentials
import com.jalvolia.accountplatform.util.SharedPreferencesUtils
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The caller's part of the account platform's own entry, for its example and tests: a host that
 * started the SDK (the back-end stand-in serving it) creates an [AccountPlatformSession] and calls
 * `authenticate` with its sign-in intent, asking for the biometric login; an intent handed back
 * is the sign-in page, which the host starts; a result ends the call.
 */
internal class AccountPlatformCaller : AutoCloseable {
    /**
     * The property stays set until close, so every SDK call made through this caller reaches this
     * backend.
     */
    val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }
    val host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val session: AccountPlatformSession

    init {
        // The device is online (Robolectric's default network has no capabilities) and has its keystore.
        val connectivity = host.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        // Installed before the SDK starts; installing also clears any key pairs kept from an
        // earlier caller.
        TestAndroidKeyStore.install()
        AccountPlatformTestSdk(host.application).start()
        session = AccountPlatformSession()
    }

    /** What a sign-in with biometric login turned on leaves on the device (see BiometricEnrolTest). */
    fun enrol() = SharedPreferencesUtils(host).run {
        saveUserCredsToSharedPreferences(UserCredentials("player@example.com", "secret"))
        writeEnableBiometricsToSharedPreferences(BiometricsEnablementState.ENABLED)
    }

    /** Calls `authenticate`; [device] answers what the SDK then asks of the device. The APResult, or the intent started. */
    fun authenticate(device: () -> Unit = {}): Any {
        // Whichever callback fires first completes the future. The intent callback also starts the
        // intent on the host, so shadowOf(host).nextStartedActivity can read it afterwards.
        val outcome = CompletableFuture<Any>()
        runBlocking {
            session.authenticate(host, createLoginIntent(host).putExtra("UsingBiometrics", true), {
                host.startActivity(it)
                outcome.complete(it)
            }) { outcome.complete(it) }
        }
        // device runs only after the main looper has been idled, so work the call queued, such as
        // a prompt, has already run when device answers it.
        shadowOf(Looper.getMainLooper()).idle()
        device()
        // Polls at most 1500 times at 20 ms each, about 30 seconds, idling the looper after every
        // sleep. Once the future is done, the remaining iterations do nothing.
        repeat(1500) {
            if (!outcome.isDone) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        // A call that never answered returns the string "no answer" instead of throwing, so tests
        // see it in their assertion message.
        return outcome.getNow("no answer")
    }

    override fun close() {
        System.clearProperty(BackendUrlSetting.PROPERTY)
        backend.close()
    }
}
