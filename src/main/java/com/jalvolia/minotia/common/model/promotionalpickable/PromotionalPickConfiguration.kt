package com.jalvolia.minotia.common.model.promotionalpickable

import androidx.annotation.Keep

/**
 * How one type of promotional pick (keyed by promotion type id in the pickables response) is
 * presented (no part of it is read yet).
 */
@Keep
class PromotionalPickConfiguration
