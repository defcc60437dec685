/*
 * Redux-style middleware that turns reward page actions into tracking events and then forwards
 * every action to `next`. Each recognised `RewardPageAction` subtype maps to a fixed event name,
 * sent through `TrackingManager.track` with a `TRACK` descriptor. Its attributes come from
 * `withSdkAttributes`, which starts with the SDK name and version and merges any per-event
 * attributes after them, so a per-event key with the same name would replace an SDK value. The
 * track call is made before the action moves on down the chain. Actions of any other type produce
 * no event.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.middleware

import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardPageAction
import com.jalvolia.tracking.manager.TrackingManager
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.EventDescriptor as TrackingPayload

import com.jalvolia.marketingplatformsdk.rewards.exception.RewardPageWebViewHttpException
import com.jalvolia.marketingplatformsdk.rewards.exception.RewardPageWebViewLoadException
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.jalvolia.tracking.DkEventType

/**
 * Implements the middleware function type directly; the store argument is never read.
 */
internal class RewardsPageTrackingInvoker(
    private val trackingManager: TrackingManager
) : (Store<Any>, (ReduxAction) -> Unit, ReduxAction) -> Unit {
    override fun invoke(
        store: Store<Any>,
        next: (ReduxAction) -> Unit,
        action: ReduxAction
    ) {
        when (action) {
            is RewardPageAction.Refresh -> {
                // No per-event attributes are added, so only the two SDK attributes are sent; this
                // positional form matches the named form used in other branches.
                trackingManager.track(TrackingEvent(TrackingPayload(DkEventType.TRACK, "RewardPageRefresh"), withSdkAttributes()))
            }

            is RewardPageAction.RedirectAction -> {
                // Both values go through `toString`, so a null promo id or deeplink would be sent
                // as the text "null" rather than dropped.
                val eventAttributes = mapOf(
                    "RewardPagePromoId" to action.promoId.toString(),
                    "DEEPLINK" to action.deeplink.toString()
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPageRedirect"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.ButtonRedirect -> {
                // `orEmpty` sends an empty string for a null link, unlike the `toString` branches,
                // which would send "null".
                val eventAttributes = mapOf(
                    "RewardPageMobileRedirectLink" to action.value.orEmpty()
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPageButtonRedirect"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.LoginInitiated -> {
                trackingManager.track(TrackingEvent(TrackingPayload(DkEventType.TRACK, "RewardPageLoginInitiated"), withSdkAttributes()))
            }

            is RewardPageAction.LoadError -> {

                // The event name comes from the exception's class: a load exception gives
                // `RewardPageLoadError`, an HTTP exception gives `RewardPageHttpError`, and
                // anything else, a null exception included, gives `RewardPageUnknownError`.
                val eventName = when (action.value.exception) {
                    is RewardPageWebViewLoadException -> "RewardPageLoadError"
                    is RewardPageWebViewHttpException -> "RewardPageHttpError"
                    else -> "RewardPageUnknownError"
                }

                // All three error names carry the same single attribute, `Component` set to
                // `RewardPage`, on top of the SDK attributes.
                trackingManager.track(
                    TrackingEvent(payload = TrackingPayload(
                        DkEventType.TRACK, eventName),
                        eventAttributes = withSdkAttributes(mapOf("Component" to "RewardPage"))
                    )
                )
            }

            is RewardPageAction.OptIn -> {
                // Uses the same `RewardPagePromoId` key as the redirect event, here filled from
                // `action.value`.
                val eventAttributes = mapOf(
                    "RewardPagePromoId" to action.value.toString()
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPageOptIn"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.PromoDetailOpen -> {
                val eventAttributes = mapOf(
                    "URL" to action.value.toString()
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPromoDetailOpen"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.CrownsRedeemed -> {
                // `action.value` is used without conversion, so it has to be a `String` already to
                // fit the `Map<String, String>` that `withSdkAttributes` accepts.
                val eventAttributes = mapOf(
                    "RewardPageFromMicroFrontEndUrl" to action.value
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPageCrownsRedeemed"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.PromotionRefresh -> {
                trackingManager.track(TrackingEvent(TrackingPayload(DkEventType.TRACK, "RewardPagePromotionRefresh"), withSdkAttributes()))
            }

            is RewardPageAction.MicroFrontEndLoaded -> {
                val eventAttributes = mapOf(
                    "REWARD_PAGE_LOADED_MICRO_FRONTEND" to action.microFrontEndLoadedUrl
                )

                trackingManager.track(
                    TrackingEvent(
                        payload = TrackingPayload(DkEventType.TRACK, "RewardPageMicroFrontEndLoaded"),
                        eventAttributes = withSdkAttributes(eventAttributes)
                    )
                )
            }

            is RewardPageAction.RewardCenterNavPillTapped -> {
                trackingManager.track(TrackingEvent(TrackingPayload(DkEventType.TRACK, "RewardCenterNavPillTapped"), withSdkAttributes()))
            }

            is RewardPageAction.DynastyNavPillTapped -> {
                trackingManager.track(TrackingEvent(TrackingPayload(DkEventType.TRACK, "DynastyNavPillTapped"), withSdkAttributes()))
            }

            else -> {}

        }
        // Reached for every action, tracked or not, so none is swallowed here; the method returns
        // `Unit`, not the action.
        next(action)
    }

    // Every event carries the SDK name and version ahead of its own attributes.
    private fun withSdkAttributes(eventAttributes: Map<String, String> = emptyMap()): Map<String, String> =
        mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.2.0-alpha5") + eventAttributes
}
