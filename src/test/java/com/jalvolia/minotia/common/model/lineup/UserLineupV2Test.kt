/*
 * Parses back-end JSON with Gson into UserLineupV2 and PickGroup and checks how strings map to
 * enums. "Actual" maps to WinningsType.ACTUAL even though its case differs from the enum name. An
 * unknown or missing string maps to UNKNOWN. isWinner is true for actual winnings and false for
 * refunds and unknown kinds.
 */
package com.jalvolia.minotia.common.model.lineup

import com.google.gson.Gson
import com.jalvolia.minotia.common.model.pickgroup.PickGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How lineups and pick groups read their kinds from the back end's strings. */
class UserLineupV2Test {
    private val gson = Gson()

    private fun lineup(json: String) = gson.fromJson(json, UserLineupV2::class.java)

    @Test
    fun lineupFromJsonReadsItsWinningsAndStatus() {
        val won = lineup("""{"winningsType": "Actual", "winningsAmount": 12.5, "lineupStatus": "LIVE",
            "lineupPickables": [{"pickableId": 5, "pickableMarket": {"pickableMarketId": 9, "targetValue": 24.5}}]}""")

        assertEquals(WinningsType.ACTUAL, won.winningsType)
        assertTrue(won.isWinner)
        assertEquals(LineupStatus.LIVE, won.lineupStatus)
        // toActiveMarket keeps the market's id and target value, 9 and 24.5 here.
        assertEquals(9, won.lineupPickables[0].pickableMarket.toActiveMarket().pickableMarketId)
        assertEquals(24.5, won.lineupPickables[0].pickableMarket.toActiveMarket().targetValue, 0.0)
    }

    @Test
    fun refundsAndUnknownKindsAreNoWin() {
        // A refund with a positive amount of 10.0 is still not a win, so isWinner follows the kind
        // and not the amount.
        assertFalse(lineup("""{"winningsType": "REFUND", "winningsAmount": 10.0}""").isWinner)
        val unknown = lineup("""{"winningsType": "bonus-ish", "winningsAmount": 0.0}""")
        assertEquals(WinningsType.UNKNOWN, unknown.winningsType)
        assertFalse(unknown.isWinner)
        // This JSON has no lineupStatus at all, so a missing status also reads as UNKNOWN.
        assertEquals(LineupStatus.UNKNOWN, unknown.lineupStatus)
    }

    @Test
    fun onlyAJackpotTypeMakesAJackpotPickGroup() {
        assertTrue(gson.fromJson("""{"pickGroupType": "JACKPOT"}""", PickGroup::class.java).isJackpotPickGroup())
        // A pick group with no pickGroupType is not a jackpot.
        assertFalse(gson.fromJson("""{"pickGroupId": 4}""", PickGroup::class.java).isJackpotPickGroup())
    }
}
