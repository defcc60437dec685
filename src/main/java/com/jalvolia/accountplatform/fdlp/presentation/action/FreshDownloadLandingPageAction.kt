package com.jalvolia.accountplatform.fdlp.presentation.action

import androidx.activity.ComponentActivity
import com.jalvolia.accountplatform.fdlp.auth.FdlpAuthenticationManager
import com.jalvolia.accountplatform.fdlp.event.FdlpEvent
import com.jalvolia.accountplatform.fdlp.presentation.state.FDLPPromoViewState
import com.jalvolia.accountplatform.results.APResult
import com.jalvolia.redux.Action as PickExperienceSystem
import java.net.URL

/**
 * Actions for the fresh download landing page. Because the class is sealed, a `when` over an
 * action can be exhaustive, so adding a subtype makes every such `when` handle it or fail to
 * compile. Each subtype passes a fixed `name` literal that is kept separately from its Kotlin
 * class name. Renaming a class leaves `name` unchanged unless the literal is edited too. The data
 * classes that hold an `onEvent` lambda compare that lambda by reference. Two otherwise identical
 * `Login` actions are therefore equal only when they share the same lambda instance.
 * `ResetLoading` is a singleton with no payload, so every dispatch of it is the same instance.
 */
sealed class FreshDownloadLandingPageAction(val name: String) : PickExperienceSystem {

    /**
     * Authentication via the FDLP flow.
     */
    data class Auth(
        val onEvent: (FdlpEvent) -> Unit,
        val authenticationManager: FdlpAuthenticationManager,
    ) : FreshDownloadLandingPageAction("Auth")

    /**
     * Reset from a loading state.
     */
    object ResetLoading : FreshDownloadLandingPageAction("ResetLoading")

    /**
     * Load a promo for the given Site Experience
     * @param siteExperience - the site experience id to load a promo for
     */
    data class LoadPromo(
        val siteExperience: String,
    ) : FreshDownloadLandingPageAction("LoadPromo")

    /**
     * User has selected the login CTA
     */
    data class Login(
        val onEvent: (FdlpEvent) -> Unit,
        val authenticationManager: FdlpAuthenticationManager,
    ) : FreshDownloadLandingPageAction("Login")

    /**
     * User has selected the sign up CTA
     */
    data class SignUp(
        val onEvent: (FdlpEvent) -> Unit,
        val authenticationManager: FdlpAuthenticationManager,
    ) : FreshDownloadLandingPageAction("SignUp")

    /**
     * User has selected the skip CTA.
     */
    data class Skip(
        val pageShown: Boolean,
        val onEvent: (FdlpEvent) -> Unit,
    ) : FreshDownloadLandingPageAction("Skip")

    /**
     * When the page is loaded perform any necessary actions.
     */
    data class OnPageLoad(
        val onEvent: (FdlpEvent) -> Unit,
    ) : FreshDownloadLandingPageAction("OnPageLoad")

    /**
     * When the promo has loaded, perform any necessary actions.
     */
    data class OnPromoLoaded(
        val promo: String,
        val fdlpViewState: FDLPPromoViewState,
    ) : FreshDownloadLandingPageAction("OnPromoLoaded")

    /**
     * When the promo failed to load, perform any necessary actions.
     */
    data class OnPromoError(
        val message: String?,
        val errorStackTrace: String?,
        val exception: String?,
        val fdlpViewState: FDLPPromoViewState,
    ) : FreshDownloadLandingPageAction("OnPromoError")

    /**
     * When the user views one of the terms.
     */
    data class OpenTermsLink(
        val activity: ComponentActivity,
        val url: URL,
    ) : FreshDownloadLandingPageAction("OpenTermsLink")

    /**
     * When authentication has completed perform necessary events.
     */
    data class OnAuthenticationComplete(
        val isLogin: Boolean,
        val result: APResult,
        val onEvent: (FdlpEvent) -> Unit,
    ) : FreshDownloadLandingPageAction("OnAuthenticationComplete")
}
