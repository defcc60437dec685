/*
 * Lists two fixed aspect ratio choices, 16:9 and 32:9, carrying no other data.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.config

enum class PromoCardAspectRatio { ASPECT_RATIO_16_9, ASPECT_RATIO_32_9 }
