/*
 * Builds the SDK's tracking events. Each event is a TRACK descriptor with its name and one
 * attribute map, merged in order from the SDK's fixed attributes, an optional CATEGORY, the card's
 * properties and the caller's extra attributes. track passes straight through to event. error
 * always sets category Error and a MESSAGE.
 */
package com.jalvolia.marketingplatformsdk.core.analytics

import com.jalvolia.tracking.DkEventType
import com.jalvolia.tracking.manager.EventDescriptor
import com.jalvolia.tracking.manager.TrackingEvent

/**
 * The SDK's tracking events: each carries the SDK's name and version, its category, the card's
 * [AnalyticsProperties] (when there is a card) and its own attributes.
 */
object AnalyticsEvents {
    /**
     * These go first into every event's map, so any later map with the same key replaces these
     * values.
     */
    private val sdkAttributes = mapOf("dk-sdk-name" to "MPSDK", "dk-sdk-version" to "1.2.0-alpha5")

    /**
     * Map addition keeps the right-hand value for a duplicate key, so additionalAttributes win
     * over card properties, and card properties win over CATEGORY and the SDK attributes. A null
     * category adds no key, because listOfNotNull drops it; e.g. null category and null properties
     * leave only the two SDK attributes plus the extras.
     */
    fun event(
        name: String,
        category: String? = null,
        analyticsProperties: AnalyticsProperties?,
        additionalAttributes: Map<String, Any?> = emptyMap(),
    ): TrackingEvent = TrackingEvent(
        EventDescriptor(DkEventType.TRACK, name),
        sdkAttributes + listOfNotNull(category?.let { "CATEGORY" to it }) + analyticsProperties.toAttributes() +
            additionalAttributes,
    )

    fun track(
        name: String,
        category: String? = null,
        analyticsProperties: AnalyticsProperties?,
        additionalAttributes: Map<String, Any?> = emptyMap(),
    ): TrackingEvent = event(name, category, analyticsProperties, additionalAttributes)

    /** An error event; [messageOverride] is its MESSAGE. */
    fun error(name: String, messageOverride: String?, eventsOverride: AnalyticsProperties?): TrackingEvent =
        event(name, "Error", eventsOverride, mapOf("MESSAGE" to messageOverride.orEmpty()))

    /**
     * A null receiver yields an empty map, so an event without a card carries none of these keys.
     * With a card, every key is present even when its value is null.
     */
    private fun AnalyticsProperties?.toAttributes(): Map<String, Any?> = this?.let {
        mapOf(
            "PROMOID" to it.promoId, "MODULE" to it.module, "MODULEINDEX" to it.moduleIndex,
            "PROMOPOSITION" to it.promoPosition, "CARDINDEX" to it.cardIndex, "BUTTONTEXT" to it.buttonText,
            "PROMONAME" to it.promoName, "ZONE" to it.zone, "PAGE" to it.page, "COMPONENT" to it.component,
            "SOURCE" to it.source,
        )
    }.orEmpty()
}
