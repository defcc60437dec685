package com.jalvolia.accountplatform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.LoginFailure
import com.jalvolia.mobilebase.results.WebviewError
import com.jalvolia.mobilebase.results.WebviewLoadError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * The login screen: the sign-in page reports its result through LOGIN_RESULT, and the screen
 * finishes with the AP_RESULT the app reads.
 */
@RunWith(RobolectricTestRunner::class)
class APWebViewActivityLoginTest {
    private val url = "https://myaccount.sportsbooktest.us.example/login"

    @Before
    fun startSdk() {
        AccountPlatformTestSdk(ApplicationProvider.getApplicationContext()).start()
    }

    private fun signIn(status: String): APWebViewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), APWebViewActivity::class.java)
            .putExtra("ApEntry", AccountPlatformEntry.LOGIN)
            .putExtra("DynamicUrlKey", url)
        val activity = Robolectric.buildActivity(APWebViewActivity::class.java, intent).setup().get()
        activity.dkStandardWebViewViewModel.messageDispatcher.dispatch(
            """{"name":"LOGIN_RESULT","payloadJson":"{\"status\":\"$status\"}"}""",
        )
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun successfulLoginFinishesWithTheSessionCookies() {
        CookieManager.getInstance().setCookie(url, "jwe=header.payload.signature")

        val activity = signIn("LOGIN_SUCCESS")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getSerializableExtra("AP_RESULT") as LoginAuthenticated
        assertTrue(result.cookies, result.cookies.contains("jwe=header.payload.signature"))
    }

    @Test
    fun failedLoginFinishesWithTheFailure() {
        val activity = signIn("LOGIN_FAILURE")

        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.getSerializableExtra("AP_RESULT") is LoginFailure)
    }

    @Test
    fun aPageLoadErrorGoesIntoABundle() {
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        val parcel = Parcel.obtain()

        parcel.writeBundle(Bundle().apply { putSerializable(WebviewError.WEB_LOAD_FAILURE, WebviewLoadError(url, error)) })

        parcel.setDataPosition(0)
        val read = parcel.readBundle(javaClass.classLoader)!!.getSerializable(WebviewError.WEB_LOAD_FAILURE) as WebviewLoadError
        assertEquals(url, read.url)
    }
}
