/*
 * Defines the detail sheet's store types: its state, the actions its reducer takes, the events
 * passed to the host and the events the bridge produces. The sheet counts as open while
 * configuration is non-null. InvokeShow sets it, and DismissAction, an EmptyEvent or an OptedIn
 * reset the whole state to defaults. A bridge event goes into the reducer as
 * PromoDetailAction.RepositoryEventReceived and can be wrapped for the host as
 * PromoDetailEvent.RepositoryEventReceived.
 */
package com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel

import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionAction
import com.jalvolia.mobilebase.DKWebViewConfiguration
import com.jalvolia.redux.Action
import java.net.URL

/** The detail sheet: the web view's configuration while it is open, null while closed. */
data class PromoDetailModalState(
    val configuration: DKWebViewConfiguration? = null,
    val termsUrl: URL? = null,
    val analyticsPage: String? = null,
    val isLoaded: Boolean = false,
)

/** What happens to the detail sheet. */
sealed interface PromoDetailAction : Action {
    /** Open the sheet on the promotion's details page at [url]. */
    data class InvokeShow(val url: URL, val product: Product, val promo: Promotion) : PromoDetailAction

    /** The sheet's web view finished loading ([value] true) or was closed. */
    data class BooleanChanged(val value: Boolean) : PromoDetailAction

    /** The sheet was closed. */
    object DismissAction : PromoDetailAction

    /** The page sent the bridge message behind [event]. */
    data class RepositoryEventReceived(val event: RepositoryEvent) : PromoDetailAction
}

/** What the detail sheet tells its host. */
sealed interface PromoDetailEvent {
    /**
     * Wraps a bridge event so the host can receive it through PromoEvent.Detail.
     */
    data class RepositoryEventReceived(val event: RepositoryEvent) : PromoDetailEvent
}

/** What the detail page asked for through the bridge. */
sealed interface RepositoryEvent {
    /** The page asked to close the sheet. */
    object EmptyEvent : RepositoryEvent

    /** A bridge message could not be handled. */
    data class ErrorEvent(val exception: Throwable) : RepositoryEvent

    /** The user opted into [promotionId] on the page. */
    data class OptedIn(val promotionId: Int) : RepositoryEvent

    /** A logged-out user pressed opt in; [webRedirectLink] is where to go after logging in. */
    data class LoggedOutOptIn(val webRedirectLink: String) : RepositoryEvent

    /** The page sends the user to [webRedirectLink]. */
    data class Redirect(val title: String, val webRedirectLink: String) : RepositoryEvent

    /** The page changed promotions; the host reloads them. */
    data class UpdatePromotionsEvent(val payload: UpdatePromotionPayload) : RepositoryEvent
}

/**
 * Carries the change named in an UPDATE_PROMOTIONS message.
 */
data class UpdatePromotionPayload(val action: UpdatePromotionAction)
