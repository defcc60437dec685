/*
 * Holds a lineup card's pick group details. Gson reads them into private fields under their JSON
 * names, and read-only getters expose them.
 */
package com.jalvolia.minotia.common.model.pickgroup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * What a lineup card shows of its pick group: when its contests start, its round, and whether it
 * still takes late entries.
 */
@Keep
data class PickGroupSummary(
    @SerializedName("contestsStartingTerm") private val contestsStartingTerm: String? = null,
    @SerializedName("roundText") private val roundText: String? = null,
    @SerializedName("isLateEntryEligible") private val lateEntryEligible: Boolean = false,
) {
    fun getContestsStartingTerm(): String? = contestsStartingTerm

    fun getRoundText(): String? = roundText

    /**
     * False by default.
     */
    fun isLateEntryEligible(): Boolean = lateEntryEligible
}
