package com.jalvolia.minotia.common.model.pickslip

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.LineupCorrelation
import com.minotia.model.ResponseStatus
import java.math.BigDecimal

/**
 * The answer to a pick slip query: the contests and entry amount proposed for the slip, or an
 * error status (with the correlation that refused the lineup, if that was the reason).
 */
@Keep
data class PickSlipResponse(
    val contestGroupId: Int = 0,
    val proposedContests: List<ProposedContest> = emptyList(),
    val proposedEntryAmount: BigDecimal = BigDecimal.ZERO,
    val lineupCorrelation: LineupCorrelation? = null,
    val responseStatus: ResponseStatus? = null,
)
