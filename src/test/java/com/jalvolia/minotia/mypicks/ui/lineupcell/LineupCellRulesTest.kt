/*
 * Plain JVM checks of the lineup-cell rules: lineupCellReducer expanding and collapsing by key,
 * TierScoreComparator ordering, PrizingSummaryParams choosing currentTierRank, and the leagueId
 * extension on UserLineupV2.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import com.jalvolia.minotia.common.model.lineup.UserLineupV2
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.minotia.mypicks.redux.actions.CollapseLineup
import com.jalvolia.minotia.mypicks.redux.actions.ExpandLineup
import com.jalvolia.minotia.mypicks.redux.reducers.lineupCellReducer
import com.minotia.ui.lineupcell.PrizingSummaryTier
import com.minotia.ui.lineupcell.leagueId
import com.minotia.ui.payoutsummary.PrizingSummaryParams
import com.minotia.ui.payoutsummary.PrizingTierLabel
import com.minotia.ui.payoutsummary.PrizingTierRow
import com.minotia.ui.payoutsummary.TierScoreComparator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the lineup cells rest on. */
class LineupCellRulesTest {
    @Test
    fun `a cell opens and closes by its own key and leaves the others as they are`() {
        // Two expands on different keys must both be recorded.
        val opened = lineupCellReducer(lineupCellReducer(MyPicksState(), ExpandLineup("a")), ExpandLineup("b"))
        val closed = lineupCellReducer(opened, CollapseLineup("a"))

        // A collapse keeps its key mapped to false rather than removing it, and b stays true.
        assertEquals(mapOf("a" to false, "b" to true), closed.expandedLineups)
    }

    @Test
    fun `prize tiers show best first and the paid tier is the all-correct one`() {
        val tiers = listOf(PrizingSummaryTier(2, 1.5), PrizingSummaryTier(4, 10.0), PrizingSummaryTier(3, 3.0))
            .sortedWith(TierScoreComparator())
        assertEquals(listOf(4, 3, 2), tiers.map { it.lineupEligibleScore })

        // Every row gets the same label, so only the params decide the rank.
        val rows = tiers.map { PrizingTierRow(it.lineupEligibleScore, it.guaranteedMultiplier, null, PrizingTierLabel(40.0, "4X")) }
        // With no payout available and 0.0 won, there is no current tier.
        assertNull(PrizingSummaryParams(rows, 4, 1, WinningsType.ACTUAL, 0.0, isPayoutAvailable = false).currentTierRank)
        // Only the amount and isPayoutAvailable differ from the line above, and the rank becomes
        // 4.
        assertEquals(4, PrizingSummaryParams(rows, 4, 1, WinningsType.ACTUAL, 40.0, isPayoutAvailable = true).currentTierRank)
    }

    @Test
    fun `a card's league comes from its sport league key`() {
        // The test pins this sport league key to league 4.
        assertEquals(4, UserLineupV2(sportLeagueKey = "NBA").leagueId)
    }
}
