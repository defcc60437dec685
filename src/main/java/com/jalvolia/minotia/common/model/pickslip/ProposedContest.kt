package com.jalvolia.minotia.common.model.pickslip

import androidx.annotation.Keep

/** A contest a pick slip query proposes to enter. */
@Keep
data class ProposedContest(
    val contestId: String = "",
)
