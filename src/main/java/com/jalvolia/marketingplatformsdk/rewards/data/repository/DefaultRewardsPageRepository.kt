/*
 * Sits between the rewards web page and the view model in both directions. pages builds the API
 * for each call from the client and host it is given, then fetches the tab paths. receive looks up
 * a bridge message name in a fixed table, decodes the JSON payload with Gson and passes it to that
 * message's handler, built with this repository. Actions leave through the actions flow, which the
 * view model collects and dispatches into its store.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.google.gson.Gson
import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.PromotionOptinResponse
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionsResponse
import com.jalvolia.marketingplatformsdk.rewards.data.api.RewardsApi
import com.jalvolia.marketingplatformsdk.rewards.data.api.RewardsPagesResponse
import com.jalvolia.marketingplatformsdk.rewards.data.model.ButtonRedirectResponse
import com.jalvolia.marketingplatformsdk.rewards.data.model.DynastyCrownsRedeemedResponse
import com.jalvolia.marketingplatformsdk.rewards.data.model.LaunchNativeDailyRewardsGameResponse
import com.jalvolia.marketingplatformsdk.rewards.data.model.OpenPromoDetailsResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.networking.BaseDomain
import com.jalvolia.networking.NetworkingClient
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The rewards page's data: the pages of its tabs from the rewards API ([api], built on the
 * network client and host the view model passes), and its web page's bridge messages, which
 * come out of [actions].
 */
class DefaultRewardsPageRepository(private val api: (NetworkingClient, BaseDomain) -> RewardsApi) {
    /**
     * There is no replay: an action emitted before the view model starts collecting is lost.
     * Sixteen extra slots hold actions a slow collector has not yet taken.
     */
    private val _actions = MutableSharedFlow<RewardsPageAction>(extraBufferCapacity = 16)
    val actions: SharedFlow<RewardsPageAction> = _actions

    private val gson = Gson()

    /**
     * A new handler is made for every message. The crowns and daily-game entries ignore the JSON
     * and pass an empty response object.
     */
    private val handlers: Map<String, (String) -> Unit> = mapOf(
        "BUTTON_REDIRECT" to { json -> ButtonRedirectHandler(this)(gson.fromJson(json, ButtonRedirectResponse::class.java)) },
        "DYNASTY_CROWNS_REDEEMED" to { _ -> DynastyCrownsRedeemedHandler(this)(DynastyCrownsRedeemedResponse()) },
        "LAUNCH_NATIVE_DAILY_REWARDS_GAME" to { _ -> LaunchNativeDailyRewardsGameHandler(this)(LaunchNativeDailyRewardsGameResponse()) },
        "OPEN_PROMO_DETAILS" to { json -> OpenPromoDetailsHandler(this)(gson.fromJson(json, OpenPromoDetailsResponse::class.java)) },
        "PROMOTION_OPTIN" to { json -> PromotionOptedInHandler(this)(gson.fromJson(json, PromotionOptinResponse::class.java)) },
        "UPDATE_PROMOTIONS" to { json -> UpdatePromotionsHandler(this)(gson.fromJson(json, UpdatePromotionsResponse::class.java)) },
    )

    /** The pages of [product]'s tabs, fetched through [client] from [host]. */
    suspend fun pages(client: NetworkingClient, host: BaseDomain, product: Product, siteExperience: String): RewardsPagesResponse =
        api(client, host).pages(product.productName, siteExperience)

    /** Handles the bridge message [name] with its JSON payload. */
    fun receive(name: String, payloadJson: String) {
        // A name missing from the table does nothing.
        handlers[name]?.invoke(payloadJson)
    }

    /** Sends the action [produce] makes; a failure comes out as what [ErrorMapper] makes of it. */
    fun sendAction(produce: () -> RewardsPageAction) {
        // Only Exception is caught, so an Error thrown by produce still propagates; a caught
        // failure is emitted as an action instead of being thrown.
        val action = try {
            produce()
        } catch (e: Exception) {
            ErrorMapper(e)
        }
        // tryEmit never suspends. If a collector is behind and all 16 slots are full, the action
        // is dropped.
        _actions.tryEmit(action)
    }
}
