/*
 * Wraps a nullable list of bonus offers together with a nullable error status, so a response can
 * carry offers, an error, both or neither.
 */
package com.minotia.ftue.api

import androidx.annotation.Keep
import com.minotia.ftue.model.ErrorStatus
import com.minotia.ftue.model.SimpleBonusOffers

@Keep
data class PreRegBonusOffersResponse(
    val simpleBonusOffers: List<SimpleBonusOffers>?,
    val errorStatus: ErrorStatus?
)
