/*
 * Builds TRACK-type tracking events for the landing page. Every builder funnels into event(),
 * which puts the product under "Product" and then adds the builder's own parameters.
 */
package com.jalvolia.accountplatform.fdlp.analytics

import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/** The landing page's tracking events, each named after what happened, with the product. */
internal object FdlpAnalyticsBuilder {
    private const val PRODUCT = "Product"

    fun buildPageLoadEvent(product: String) = event("FdlpPageLoad", product)

    fun buildSkipEvent(product: String, pageShown: Boolean) = event("FdlpSkip", product, "PageShown" to pageShown)

    fun buildTermsUrlClickedEvent(product: String, url: String) = event("FdlpTermsUrlClicked", product, "Url" to url)

    /**
     * StackTrace and ErrorCode may be null; the map keeps them as keys with null values rather
     * than dropping them.
     */
    fun buildPromoFailureEvent(product: String, errorMessage: String, errorStackTrace: String?, errorCode: String?) =
        event("FdlpPromoFailure", product, "Message" to errorMessage, "StackTrace" to errorStackTrace, "ErrorCode" to errorCode)

    /**
     * The only builder whose event name the caller chooses; the event carries just the product.
     */
    fun buildGenericEvent(product: String, eventName: String) = event(eventName, product)

    fun buildStateEvent(product: String, state: String) = event("FdlpState", product, "State" to state)

    fun buildLoginCompleteEvent(product: String, loginId: String) = event("FdlpLoginComplete", product, "LoginId" to loginId)

    fun buildSignUpCompleteEvent(product: String, registractionId: String) =
        event("FdlpSignUpComplete", product, "RegistrationId" to registractionId)

    fun buildLoginFailureEvent(product: String, error: String) = event("FdlpLoginFailure", product, "Error" to error)

    fun buildSignUpFailureEvent(product: String, errorMessage: String) = event("FdlpSignUpFailure", product, "Error" to errorMessage)

    /**
     * Params are added after the product, so a param keyed "Product" would replace it; e.g.
     * buildSkipEvent("Casino", true) yields FdlpSkip with {Product=Casino, PageShown=true}.
     */
    private fun event(name: String, product: String, vararg params: Pair<String, Any?>) =
        TrackingEvent(EventDescriptor(DkEventType.TRACK, name), mapOf(PRODUCT to product) + params)
}
