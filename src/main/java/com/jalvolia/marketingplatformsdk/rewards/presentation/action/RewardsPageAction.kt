/*
 * Defines the two action families of the rewards page's store, both of type Action so they travel
 * through the same store. RewardsPageAction is what the host, web view, repository and session
 * flow dispatch, and what the reducer and side effects handle. RewardPageAction is what the side
 * effects dispatch in response, for the tracking middleware; the reducer leaves state unchanged
 * for it.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.action

import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType
import com.jalvolia.redux.Action

/** What happens on the rewards page: the host's inputs, the user's taps, and the page's bridge messages. */
sealed interface RewardsPageAction : Action {
    /**
     * ProductLoaded starts the API load. The deeplink and promotion id are stored in state, where
     * later side effects and tracking actions read them.
     */
    data class ProductLoaded(val product: Product) : RewardsPageAction
    data class DeeplinkReceived(val deeplink: String?) : RewardsPageAction
    data class PromotionIdReceived(val promotionId: Long?) : RewardsPageAction
    /**
     * Select a tab without the tracking action that PillTapped dispatches.
     */
    object RewardsCenterSelected : RewardsPageAction
    object DynastySelected : RewardsPageAction

    /** The user tapped the pill of [tab]. */
    data class PillTapped(val tab: RewardPageTabType) : RewardsPageAction

    /** The signed-in user changed; the page is loaded again. */
    object SessionChanged : RewardsPageAction

    /** The rewards API named the page of each tab under [baseUrl]. */
    data class PageLoaded(val baseUrl: String, val tabPaths: Map<RewardPageTabType, String>) : RewardsPageAction

    /** Loading the page (the rewards API or the web page) failed. */
    data class LoadFailed(val exception: Throwable) : RewardsPageAction
    /**
     * Clears the error, adds one to pageKey and loads the stored product again, if there is one.
     */
    object ErrorRetry : RewardsPageAction

    /** The web view shows the page at [url]. */
    data class PageShown(val url: String) : RewardsPageAction
    /**
     * Adds one to pageKey and changes nothing else.
     */
    object PromoDetailsDismissed : RewardsPageAction

    /** The web page sent the bridge message [name] with its JSON [payload]. */
    data class BridgeMessage(val name: String, val payload: String) : RewardsPageAction

    // The page's bridge messages (rewards/data/repository handlers).
    data class ButtonRedirect(val value: String?) : RewardsPageAction
    class OpenPromoDetails : RewardsPageAction
    data class LaunchNativeDailyRewardsGame(val code: Int) : RewardsPageAction
    object DynastyCrownsRedeemed : RewardsPageAction
    data class PromotionOptedIn(val code: Int) : RewardsPageAction
    data class UpdatePromotions(val code: Int) : RewardsPageAction
    /**
     * Reaches the page as a ShowError event carrying the exception's message, or a fixed text when
     * the message is null.
     */
    data class ErrorOccurred(val exception: Throwable) : RewardsPageAction
}

/** The rewards page's analytics events, sent by RewardsPageTrackingInvoker. */
sealed interface RewardPageAction : Action {
    /**
     * Most of these are dispatched by the view model's side effects in reaction to a
     * RewardsPageAction.
     */
    object Refresh : RewardPageAction
    data class RedirectAction(val promoId: Long?, val deeplink: String?) : RewardPageAction
    data class ButtonRedirect(val value: String?) : RewardPageAction
    object LoginInitiated : RewardPageAction
    data class LoadError(val value: RewardPageLoadError) : RewardPageAction
    data class OptIn(val value: Long?) : RewardPageAction
    data class PromoDetailOpen(val value: String) : RewardPageAction
    data class CrownsRedeemed(val value: String) : RewardPageAction
    object PromotionRefresh : RewardPageAction
    data class MicroFrontEndLoaded(val microFrontEndLoadedUrl: String) : RewardPageAction
    object RewardCenterNavPillTapped : RewardPageAction
    object DynastyNavPillTapped : RewardPageAction
}

/** A failed load of the rewards page. */
data class RewardPageLoadError(val exception: Throwable)
