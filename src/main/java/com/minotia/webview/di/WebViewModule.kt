/*
 * Hilt bindings that build the web views' dependency bundles and wire them to app-wide systems
 * through lambdas. Login and share intents start from the application context, logout and user
 * refresh dispatch to the auth store, and location refreshes go to the geolocation repository with
 * a source tag. None of the providers is scoped, so every injection builds new objects. In this
 * way the financial bundle gets a bridge of its own, and a successful quick deposit closes the
 * page through that bridge's dispatcher.
 */
package com.minotia.webview.di

import android.content.Context
import android.content.Intent
import androidx.core.app.ShareCompat
import com.jalvolia.accountplatform.createLoginIntent
import com.jalvolia.minotia.appconfig.AppConfigSystem
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.model.frc.FinancialConfig
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.cookies.CookieStore
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.geolocation.GeolocationRepository
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.userAuth.UserAuthAction
import com.jalvolia.mobilebase.DKMobileBaseUserData
import com.minotia.webview.dkjsbridge.DkJsBridge
import com.minotia.webview.dkjsbridge.MinoTiaMessages
import com.minotia.webview.state.FinancialDependencies
import com.minotia.webview.state.WebViewDependencies
import com.minotia.webview.state.WebViewEnvironmentFactory
import com.minotia.webview.viewmodel.WebMessageDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch

/**
 * The web views' collaborators. Each view model gets its own [DkJsBridge], since a bridge holds
 * the callbacks of one page. Pages load from the web host, or from the back end that
 * [BackendUrlSetting] names.
 */
@Module
@InstallIn(SingletonComponent::class)
object WebViewModule {
    /**
     * Sent as the user agent by both the bridge and the financial web view.
     */
    private const val USER_AGENT = "MinoTia-Android"

    /**
     * No middlewares are added, and the JWE provider always returns null, so the environment gets
     * no decoded token from here.
     */
    @Provides
    fun webViewDependencies(
        authSessionManager: AuthSessionManager,
        @ApplicationContext context: Context,
        config: BaseDomainConfig,
    ): WebViewDependencies = WebViewDependencies(
        middlewares = emptyList(),
        authTracker = authSessionManager,
        environmentFactory = WebViewEnvironmentFactory(
            jweProvider = { null },
            loginIntentHandler = { intent -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
            baseUrlProvider = BackendUrlSetting.overriding { config.minoTiaBaseDomain },
        ),
    )

    /**
     * Links pass through unchanged because handleWebViewLink is the identity. startActivity and
     * the login handler above add FLAG_ACTIVITY_NEW_TASK because Android requires it to start an
     * activity from a non-activity context. geolocate launches the refresh in the caller's scope,
     * so cancelling that scope cancels the refresh.
     */
    @Provides
    fun dkJsBridge(
        @ApplicationContext context: Context,
        appConfigSystem: AppConfigSystem,
        cookieStore: CookieStore,
        userAuthSystem: UserAuthSystem,
        geolocationRepository: GeolocationRepository,
    ): DkJsBridge = DkJsBridge(
        messageDispatcher = WebMessageDispatcher(),
        handleWebViewLink = { it },
        appConfigSystem = appConfigSystem,
        cookieStoreSystem = cookieStore,
        logoutFunction = { userAuthSystem.store.dispatch(UserAuthAction.Logout) },
        fetchLoginIntent = { createLoginIntent(context) },
        shareIntent = ShareCompat.IntentBuilder(context),
        startActivity = { intent -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
        geolocate = { reason, scope -> scope.launch { geolocationRepository.refresh(reason, "webview") } },
        userData = DKMobileBaseUserData(),
        userAgent = USER_AGENT,
    )

    /**
     * financialConfig and both URLs are lambdas, so the feature flag and the backend override are
     * read again each time they are called, not once here.
     */
    @Provides
    fun financialDependencies(
        jsBridge: DkJsBridge,
        config: BaseDomainConfig,
        userAuthSystem: UserAuthSystem,
        geolocationRepository: GeolocationRepository,
        featureFlags: FrcFeatureFlagManager,
    ): FinancialDependencies {
        // The signed-in user is fetched again, with the balance a deposit or withdrawal changed.
        val refreshUser: () -> Unit = { userAuthSystem.store.dispatch(UserAuthAction.FetchUser()) }
        val webHost = BackendUrlSetting.overriding { config.mvcBaseDomain }
        // The dismiss message is a JSON string whose payloadJson is itself the string {} rather
        // than a nested object.
        return FinancialDependencies(
            userAgent = USER_AGENT,
            middlewares = emptyList(),
            jsBridge = jsBridge,
            financialConfig = { featureFlags.getConfig(FinancialConfig::class.java, "FinancialConfig") },
            refreshSecureDeposit = { reason -> geolocationRepository.refresh(reason, "secure_deposit") },
            secureDepositUrl = { webHost().trimEnd('/') },
            withdrawUrl = { webHost().trimEnd('/') },
            dismiss = refreshUser,
            // The page is closed through its bridge's dismiss, as the page's own DISMISS message does.
            onQuickDepositSuccessful = {
                refreshUser()
                jsBridge.messageDispatcher.dispatch("""{"name":"${MinoTiaMessages.DismissWebview.name}","payloadJson":"{}"}""")
            },
        )
    }
}
