/*
 * Holds two string-keyed maps, one of strings and one of BannerMessage values, both empty by
 * default.
 */
package com.minotia.model.frc

import androidx.annotation.Keep

@Keep
data class LocationConfig(
    val productAvailabilityByStateKey: Map<String, String> = emptyMap(),
    val productAvailabilityMessages: Map<String, BannerMessage> = emptyMap(),
)
