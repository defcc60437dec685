/*
 * Builds a Redux middleware that reacts only to authentication-complete actions on the landing
 * page. It sorts the result into success or failure, and by the action's isLogin flag into login
 * or sign-up. It then reports an FdlpEvent back through the action's onEvent callback and tracks a
 * matching analytics event before handing the action on. On success, the visitor id comes from the
 * jwe cookie stored for the operator's login URL in the given environment.
 */
package com.jalvolia.accountplatform.fdlp.presentation.middleware

import com.jalvolia.tracking.manager.TrackingEvent as OmnomEvent

import com.jalvolia.tracking.manager.TrackingManager

import android.webkit.CookieManager

import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.model.APOperator
import com.jalvolia.accountplatform.apiclient.configuration.DKOperator
import com.jalvolia.accountplatform.fdlp.analytics.FdlpAnalyticsBuilder
import com.jalvolia.accountplatform.fdlp.event.FdlpEvent
import com.jalvolia.accountplatform.fdlp.presentation.action.FreshDownloadLandingPageAction
import com.jalvolia.accountplatform.fdlp.presentation.state.FreshDownloadLandingPageState
import com.jalvolia.accountplatform.results.BiometricLoginAuthenticated
import com.jalvolia.accountplatform.results.LoginAuthenticated
import com.jalvolia.accountplatform.results.RegistrationAuthenticated
import com.jalvolia.accountplatform.results.UserCancelled
import com.jalvolia.accountplatform.util.decodeJWT
import com.jalvolia.mobilebase.Preprod
import com.jalvolia.mobilebase.Production
import com.jalvolia.mobilebase.Test
import com.jalvolia.redux.Middleware
import com.google.gson.Gson

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Function to create a middleware to track events based on FDLP auth
 * related actions.
 *
 * @param product The product name.
 * @param trackingManager The [TrackingManager].
 * @param cookieManager The [CookieManager].
 * @param environment The [APEnvironment].
 * @param operator The [APOperator].
 *
 * @return The FDLP auth [Middleware].
 */
fun createAuthTrackingMiddleware(
    product: String,
    trackingManager: TrackingManager,
    cookieManager: CookieManager,
    environment: APEnvironment,
    operator: APOperator,
): (com.jalvolia.redux.Store<FreshDownloadLandingPageState>) -> ((com.jalvolia.redux.Action) -> Unit) -> (com.jalvolia.redux.Action) -> Unit {
    /**
     * Data class used to represent both a omnom event and a FdlpEvent.
     */
    data class Events(
        val event: FdlpEvent,
        val omnomEvent: OmnomEvent,
    )

    // Curried store, next, action form; next is the implicit it used at the end, and store is
    // never read.
    return { store ->
        {
            { action ->
                var omnomEvent: OmnomEvent? = null
                // Every other action passes straight through, with nothing reported or tracked.
                if (action is FreshDownloadLandingPageAction.OnAuthenticationComplete) {
                    // Three authenticated result types count as success, and any other result,
                    // UserCancelled included, is a failure. With isLogin this gives four outcomes:
                    // for example, isLogin false with a RegistrationAuthenticated result yields
                    // OnSignUpComplete plus a sign-up complete event.
                    val events = when (val result = action.result) {
                        is LoginAuthenticated,
                        is RegistrationAuthenticated,
                        is BiometricLoginAuthenticated,
                        -> {
                            // Looked up only on success; a missing cookie or visitor id yields
                            // null, which is sent as an empty string.
                            val visitorId = cookieManager.getVisitorId(
                                dkEnvironment = environment,
                                apOperator = operator,
                            )

                            if (action.isLogin) {
                                Events(
                                    event = FdlpEvent.OnLoginComplete,
                                    omnomEvent = FdlpAnalyticsBuilder.buildLoginCompleteEvent(
                                        product = product,
                                        loginId = visitorId ?: ""
                                    ),
                                )
                            } else {
                                Events(
                                    event = FdlpEvent.OnSignUpComplete,
                                    omnomEvent = FdlpAnalyticsBuilder.buildSignUpCompleteEvent(
                                        product = product,
                                        registractionId = visitorId ?: ""
                                    )
                                )
                            }
                        }

                        else -> {
                            // UserCancelled gets a fixed message, and any other failure is
                            // described by its toString.
                            val error = when (result) {
                                is UserCancelled -> "User canceled operation"
                                else -> result.toString()
                            }

                            if (action.isLogin) {
                                Events(
                                    event = FdlpEvent.OnLoginFailure,
                                    omnomEvent = FdlpAnalyticsBuilder.buildLoginFailureEvent(
                                        product = product,
                                        error = error
                                    )
                                )
                            } else {
                                Events(
                                    event = FdlpEvent.OnSignUpFailure,
                                    omnomEvent = FdlpAnalyticsBuilder.buildSignUpFailureEvent(
                                        product = product,
                                        errorMessage = error
                                    )
                                )
                            }
                        }
                    }

                    // The callback fires before tracking and before the action reaches the next
                    // middleware or reducer.
                    action.onEvent.invoke(events.event)
                    omnomEvent = events.omnomEvent
                }

                omnomEvent?.let { trackingManager.track(it) }

                // Always forwarded, so this middleware observes actions but never swallows them.
                it.invoke(action)
            }
        }
    }
}

/**
 * Returns null when there are no cookies for the URL, none is named jwe, or the decoded token
 * carries no visitor id.
 */
private fun CookieManager.getVisitorId(
    apOperator: APOperator,
    dkEnvironment: APEnvironment
): String? {
    // APOperator.Other falls back to the JalvoLia operator, so its cookies are looked up on the
    // JalvoLia login URL.
    val operator = when (apOperator) {
        is APOperator.JalvoLia -> DKOperator.Jalvolia
        is APOperator.GoldenNugget -> DKOperator.GoldenNuggetCasino
        is APOperator.Other -> DKOperator.Jalvolia
    }

    val environment = when (dkEnvironment) {
        APEnvironment.TEST -> Test()
        APEnvironment.PROD -> Production()
        APEnvironment.PREPROD -> Preprod()
    }

    val url = operator.loginURL(environment)
    // getCookie gives name=value pairs joined by semicolons, or null when none are stored;
    // splitting yields one fragment per cookie.
    val cookies = this.getCookie(url.toString())?.split(";")
    val okHttpCookies = ArrayList<Cookie>()

    cookies?.forEach {
        // Each fragment is parsed against the login URL. Fragments OkHttp cannot parse are
        // dropped, and all of them are dropped if the URL string is not a valid HTTP URL.
        url.toHttpUrlOrNull()?.let { httpUrl -> Cookie.parse(httpUrl, it) }?.let { it1 -> okHttpCookies.add(it1) }
    }

    // Only the first cookie named exactly jwe is used; its value is decoded with a new Gson and
    // the visitorId read from the result.
    return okHttpCookies.firstOrNull {
        it.name == "jwe"
    }?.value?.let { decodeJWT(it, Gson()) }?.visitorId
}
