package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

/**
 * The Query Zone Data Object
 *
 * @param zoneName The name of the Query Zone to be serviced.
 * @param limit The number of promotional content objects to be returned.
 * @param promotionId The ID of the Promotion to be serviced.
 * @param inliningEntityIds The Inlining Entity Data Object that holds Inlining IDs.
 */
@Keep
data class QueryZones(
    val zoneName: String = "",
    val limit: Int? = null,
    val promotionId: Int? = null,
    val inliningEntityIds: InliningEntityIds? = null
)
