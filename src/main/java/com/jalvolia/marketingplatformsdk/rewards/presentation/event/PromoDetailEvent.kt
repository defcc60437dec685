package com.jalvolia.marketingplatformsdk.rewards.presentation.event

import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion

/** What the rewards page's view model asks its page to do. */
sealed interface PromoDetailEvent {
    /** Open the details of [details] at [path] (under the page's base URL) in the detail sheet. */
    data class OpenUrl(val path: String, val details: Promotion) : PromoDetailEvent

    /** The promotion asked for is not there. */
    object Dismiss : PromoDetailEvent

    /** The user finished on the page (Dynasty crowns redeemed). */
    object Done : PromoDetailEvent

    /** Something on the page went wrong; [message] says what. */
    data class ShowError(val message: String) : PromoDetailEvent

    /** A bridge message the host has no part in (the native daily rewards game). */
    object Other : PromoDetailEvent

    /** A redirect without a link. */
    object Ignored : PromoDetailEvent

    /** The page was left for another one (a button redirect). */
    object Last : PromoDetailEvent
}
