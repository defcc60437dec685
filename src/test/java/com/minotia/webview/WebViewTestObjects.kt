package com.minotia.webview

import android.content.Context
import android.content.Intent
import androidx.core.app.ShareCompat
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.cookies.CookieStore
import okhttp3.CookieJar
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.mobilebase.DKMobileBaseUserData
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import com.minotia.webview.dkjsbridge.DkJsBridge
import com.minotia.webview.state.WebViewDependencies
import com.minotia.webview.state.WebViewEnvironmentFactory
import com.minotia.webview.viewmodel.WebMessageDispatcher
import com.minotia.webview.viewmodel.WebViewViewModel

/** The web view's collaborators as the app builds them, with the outside world left out. */
object WebViewTestObjects {
    fun bridge(context: Context) = DkJsBridge(
        WebMessageDispatcher(), { it }, AppConfigSystem(context), CookieStore(CookieJar.NO_COOKIES), {}, { Intent() },
        ShareCompat.IntentBuilder(context), {}, { _, _ -> }, DKMobileBaseUserData(), "MinoTia-test",
    )

    val tracking = TrackingCoordinator(object : TrackingManager {
        override fun track(event: TrackingEvent) {}
        override fun setUserKey(userKey: String?) {}
    })

    fun webViewViewModel(context: Context) = WebViewViewModel(
        WebViewDependencies(
            emptyList(), AuthSessionManager(),
            WebViewEnvironmentFactory({ null }, {}, { "http://localhost" }),
        ),
        tracking, bridge(context), CookieStore(CookieJar.NO_COOKIES),
    )
}
