package com.jalvolia.marketing.api

/** Content a promotions query returns beside the promotions. */
sealed interface PromoContent {
    /** The card shown after the last promotion of a zone. */
    data class EndCard(val title: String, val url: String) : PromoContent
}
