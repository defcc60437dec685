/*
 * Decodes the detail page's bridge messages and republishes them as repository events on one
 * shared flow. receive looks up a handler by message name, Gson parses the payload into that
 * message's response type, and the handler acts on it. Any Exception from parsing or handling
 * becomes an event through ErrorEventMapper. One instance is shared by the web view dialog, which
 * feeds messages in, and the detail view model, which collects the events.
 */
package com.jalvolia.marketingplatformsdk.promodetail.data.repository

import com.google.gson.Gson
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.CloseResponse
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.LoggedOutOptinResponse
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.PromotionOptinResponse
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.RedirectResponse
import com.jalvolia.marketingplatformsdk.promodetail.domain.model.UpdatePromotionsResponse
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Turns the bridge messages of the promotion detail page into [RepositoryEvent]s on [events]; one
 * instance serves the one detail sheet that can be open.
 */
internal class DefaultPromoDetailRepository {
    /**
     * tryEmit never suspends, and there is no replay. With no subscriber an event is dropped; with
     * subscribers, 16 extra slots absorb bursts before tryEmit fails.
     */
    val events = MutableSharedFlow<RepositoryEvent>(extraBufferCapacity = 16)

    private val gson = Gson()

    /**
     * A name with no entry here makes receive do nothing. DISMISS falls back to an empty
     * CloseResponse, because Gson returns null for an empty payload.
     */
    private val handlers: Map<String, (String) -> Unit> = mapOf(
        "DISMISS" to { json -> CloseHandler(this)(gson.fromJson(json, CloseResponse::class.java) ?: CloseResponse()) },
        "REDIRECT" to { json -> CloseRedirectHandler(this)(gson.fromJson(json, RedirectResponse::class.java)) },
        "LOGGED_OUT_OPTIN" to { json -> LoggedOutOptinHandler(this)(gson.fromJson(json, LoggedOutOptinResponse::class.java)) },
        "PROMOTION_OPTIN" to { json -> PromotionOptinHandler(this)(gson.fromJson(json, PromotionOptinResponse::class.java)) },
        "UPDATE_PROMOTIONS" to { json -> UpdatePromotionsHandler(this)(gson.fromJson(json, UpdatePromotionsResponse::class.java)) },
    )

    /** Handles the message [name] with its JSON payload; a failure comes out as an error event. */
    fun receive(name: String, payloadJson: String) {
        // The producer returns null because the handlers act for themselves, so emitCatching emits
        // only an error event, and only on failure.
        FlowCollectHelper.emitCatching(
            events,
            { handlers[name]?.invoke(payloadJson); null },
            ErrorEventMapper,
        )
    }

    companion object {
        /**
         * Both the dialog and PromoDetailViewModel.create use this instance, so the page's
         * messages reach the view model's collector.
         */
        val instance = DefaultPromoDetailRepository()
    }
}

/** Emits what a handler makes of a bridge message, or what [onError] makes of its failure. */
internal object FlowCollectHelper {
    /**
     * Runs produce and maps any Exception, though not other Throwables, through onError. It emits
     * the result unless it is null, and ignores tryEmit's return, so an event that meets a full
     * buffer is dropped.
     */
    fun emitCatching(
        events: MutableSharedFlow<RepositoryEvent>,
        produce: () -> RepositoryEvent?,
        onError: (Throwable) -> RepositoryEvent,
    ) {
        val event = try {
            produce()
        } catch (e: Exception) {
            onError(e)
        }
        event?.let { events.tryEmit(it) }
    }
}
