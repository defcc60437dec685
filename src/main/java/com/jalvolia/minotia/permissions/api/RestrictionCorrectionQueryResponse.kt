/*
 * Restrictions query response that derives display data: a header, an explanation text and a
 * deduplicated, order-sorted list of actions. The header and explanation both come from the first
 * restriction that has an explanation.
 */
package com.jalvolia.minotia.permissions.api

import androidx.annotation.Keep

@Keep
data class RestrictionCorrectionQueryResponse(
    val restrictions: List<RestrictionReason>? = null,
    val responseStatus: ResponseStatus? = null,
) {
    fun getHeader(): String {
        // Falls back to a fixed header when no restriction has an explanation, or when that
        // explanation's header is null; later restrictions are not searched.
        return restrictions?.firstOrNull { it.explanation != null }?.explanation?.header
            ?: "Attention: Action Required"
    }

    fun getExplanation(): String? {
        return restrictions?.firstOrNull { it.explanation != null }?.explanation?.details
    }

    // Collects the actions of all restrictions, keeps the first per code and sorts them by order
    fun getCorrectiveActions(): List<CorrectiveActionWithExplanation> {
        return restrictions?.flatMap { it.correctiveActions ?: emptyList() }
            ?.distinctBy { it.correctiveActionCode }
            ?.map {
                // Every action gets the same explanation, the first restriction's details, which
                // is recomputed for each action.
                CorrectiveActionWithExplanation(
                    it.correctiveActionCode,
                    it.order,
                    getExplanation()
                )
            }
            ?.sortedWith(CorrectiveActionOrderComparator())
            ?: emptyList()
    }
}
