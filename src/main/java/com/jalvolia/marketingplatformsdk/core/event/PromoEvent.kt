package com.jalvolia.marketingplatformsdk.core.event

import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailEvent
import java.net.URL

/** What a promotions view tells its host. */
sealed interface PromoEvent {
    /** An opt-in failed. */
    object FailedEvent : PromoEvent

    /** An opt-in needs the user to log in first. */
    data class RequiresAuthEvent(val promotionId: Int, val zone: String) : PromoEvent

    /** An opt-in succeeded; [redirectUrl] is where the promotion sends the user next. */
    data class SuccessEvent(val redirectUrl: String?) : PromoEvent

    /** The promotion's detail sheet closed. */
    object Closed : PromoEvent

    /** The host should open [url] for promotion [id]. */
    data class Navigate(val url: String, val id: Int) : PromoEvent

    /** The detail sheet of the promotion at [url] opened. */
    data class DetailOpened(val url: URL) : PromoEvent

    /** An event of the detail sheet. */
    data class Detail(val event: PromoDetailEvent) : PromoEvent

    /** A card's button sends the user to [url]. */
    data class UserRedirectEvent(val url: String?) : PromoEvent
}
