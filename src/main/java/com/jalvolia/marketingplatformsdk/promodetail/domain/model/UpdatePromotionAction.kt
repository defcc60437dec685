package com.jalvolia.marketingplatformsdk.promodetail.domain.model

/** What a page changed about promotions. */
enum class UpdatePromotionAction { OPT_IN, OPT_OUT, CLAIM, UNKNOWN }
