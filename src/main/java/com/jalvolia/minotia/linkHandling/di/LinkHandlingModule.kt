/*
 * Gives Hilt one LinkHandlerSystem for the whole app. It passes in a web host format derived from
 * the base domain, a lambda that reads the remote WebViewConfig, and a lambda that reads whether
 * the user is signed in. Both lambdas read their values each time they are invoked, not once at
 * startup, so config and sign-in changes are seen later.
 */
package com.jalvolia.minotia.linkHandling.di

import android.content.Context
import android.net.Uri
import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.di.BaseDomainConfig
import com.jalvolia.minotia.linkHandling.LinkHandlerSystem
import com.jalvolia.minotia.network.AttributionsService
import com.minotia.ftue.services.PlinkoService
import com.minotia.webview.WebViewConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Gives the app its link handler: web links open on the site's web host (its subdomains fill the
 * `%s` of the format), external-app links come from the remote WebViewConfig, and login links
 * read the signed-in state.
 */
@Module
@InstallIn(SingletonComponent::class)
object LinkHandlingModule {

    @Provides
    @Singleton
    fun provideLinkHandlerSystem(
        attributionsService: AttributionsService,
        plinkoService: PlinkoService,
        @ApplicationContext context: Context,
        baseDomainConfig: BaseDomainConfig,
        frcFeatureFlagManager: FrcFeatureFlagManager,
        userAuthSystem: UserAuthSystem,
    ): LinkHandlerSystem = LinkHandlerSystem(
        attributionsService,
        plinkoService,
        context,
        "https://%s" + Uri.parse(baseDomainConfig.mvcBaseDomain).host.orEmpty().removePrefix("www."),
        { frcFeatureFlagManager.getConfig(WebViewConfig::class.java, "WebViewConfig") ?: WebViewConfig() },
        { userAuthSystem.store.state.authentication?.isAuthenticated() == true },
    )
}
