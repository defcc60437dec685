/*
 * Turns promotion page and view events (batch requests, their success or failure, refreshes and
 * preloads) into analytics events and hands them to the injected TrackingManager. Each public
 * method builds one TrackingEvent and passes it to track. Its LocalEvent is always of type
 * DkEventType.TRACK and is named by an Event entry. Its parameters are a fixed SDK name/version
 * map merged with method-specific entries keyed by Param values. The class keeps no state of its
 * own, so its methods can be called in any order.
 */
package com.jalvolia.marketingplatformsdk.promotion.analytics

import tracking.TrackingManager

import events.LocalEvent
import events.TrackingEvent

import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.tracking.DkEventType

class PromoStoreTracker(
    private val trackingManager: TrackingManager,
) {
    fun trackPageBatch(
        pageKey: String,
        productName: String,
        viewKeys: List<String>,
    ) {
        // The SDK name/version map is on the left of Map.plus, so if a method-specific key ever
        // equalled one of its keys, the right-hand entry would win. viewKeys.toString() sends the
        // list in Kotlin's list text form, so listOf("a", "b") becomes "[a, b]". ViewCount carries
        // the Int 2, so the map's values are of mixed types.
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoPageBatch.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.PageKey.value to pageKey,
                    Param.Product.value to productName,
                    Param.ViewKey.value to viewKeys.toString(),
                    Param.ViewCount.value to viewKeys.count(),
                )
            )
        )
    }

    /**
     * pageKey may be null here; its toString() then sends the text "null" rather than a missing
     * value.
     */
    fun trackPageBatchFailure(
        pageKey: String?,
        productName: String,
        reason: PromoQuery.FailureReason,
    ) {
        // as? yields null for any reason other than NetworkError, and the safe calls then make
        // ErrorCode and HttpStatusCode the text "null". For example, an UnexpectedFailure sends
        // ErrorType "UnexpectedFailure", its message as text, and both codes as "null".
        val networkError = reason as? PromoQuery.FailureReason.NetworkError
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoPageBatchFailure.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.PageKey.value to pageKey.toString(),
                    Param.Product.value to productName,
                    Param.ErrorType.value to reason::class.java.simpleName,
                    Param.ErrorMessage.value to reason.message.toString(),
                    Param.ErrorCode.value to networkError?.developerMessage.toString(),
                    Param.HttpStatusCode.value to networkError?.httpCode.toString(),
                )
            )
        )
    }

    fun trackPageBatchSuccess(
        pageKey: String,
        product: String?,
    ) {
        // A null product is sent as the text "null", while pageKey is required.
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoPageBatchSuccess.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.PageKey.value to pageKey,
                    Param.Product.value to product.toString(),
                )
            )
        )
    }

    fun trackPageRefresh(viewCount: Int) {
        // PageKey is put in with a real null value, not the text "null" that the toString() calls
        // in the other methods produce.
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoPageRefresh.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.PageKey.value to null,
                    Param.ViewCount.value to viewCount,
                )
            )
        )
    }

    fun trackViewFailure(
        viewKey: String,
        productName: String,
        reason: PromoQuery.FailureReason,
    ) {
        // Same error mapping as trackPageBatchFailure, but reported against a single view key
        // instead of a page key.
        val networkError = reason as? PromoQuery.FailureReason.NetworkError
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoViewFailure.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.ViewKey.value to viewKey,
                    Param.Product.value to productName,
                    Param.ErrorType.value to reason::class.java.simpleName,
                    Param.ErrorMessage.value to reason.message.toString(),
                    Param.ErrorCode.value to networkError?.developerMessage.toString(),
                    Param.HttpStatusCode.value to networkError?.httpCode.toString(),
                )
            )
        )
    }

    fun trackViewPreload(
        viewKey: String,
        product: String,
        zones: String?,
    ) {
        // zones goes into the map as is, so a null stays null here, unlike in trackViewRefresh.
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoViewPreload.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.ViewKey.value to viewKey,
                    Param.Product.value to product,
                    Param.Zones.value to zones,
                )
            )
        )
    }

    fun trackViewRefresh(
        viewKey: String,
        queryParams: PromoQuery.Params?,
    ) {
        // When queryParams is null, both Product and Zones become the text "null".
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoViewRefresh.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.ViewKey.value to viewKey,
                    Param.Product.value to queryParams?.productName.toString(),
                    Param.Zones.value to queryParams?.zoneName.toString(),
                )
            )
        )
    }

    fun trackViewSuccess(viewKey: String) {
        trackingManager.track(
            TrackingEvent(
                LocalEvent(DkEventType.TRACK, Event.PromoViewSuccess.value),
                mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.12.0") + mapOf(
                    Param.ViewKey.value to viewKey,
                )
            )
        )
    }

    /**
     * value is the event name given to LocalEvent; each entry's value equals its own name.
     */
    enum class Event(
        val value: String,
    ) {
        PromoPagePreload("PromoPagePreload"),
        PromoPageRefresh("PromoPageRefresh"),
        PromoPageBatch("PromoPageBatch"),
        PromoPageBatchSuccess("PromoPageBatchSuccess"),
        PromoPageBatchFailure("PromoPageBatchFailure"),
        PromoViewPreload("PromoViewPreload"),
        PromoViewRefresh("PromoViewRefresh"),
        PromoViewSuccess("PromoViewSuccess"),
        PromoViewFailure("PromoViewFailure"),
        PromoCacheInvalidate("PromoCacheInvalidate"),
    }

    /**
     * value is the parameter key in the event map. ViewKey's key is "ViewKeys" and carries either
     * a single view key or the batch's list text.
     */
    enum class Param(
        val value: String,
    ) {
        PageKey("PageKey"),
        ViewKey("ViewKeys"),
        ViewCount("ViewCount"),
        Product("Product"),
        ErrorType("ErrorType"),
        ErrorMessage("ErrorMessage"),
        ErrorCode("ErrorCode"),
        HttpStatusCode("HttpStatusCode"),
        Zones("Zones"),
    }
}
