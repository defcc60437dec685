/*
 * Parses a two-pick live lineup from inline JSON with Gson and checks how each pick becomes a
 * status-map entry, a string key, a selection and a stat pick. The last test checks how a stat
 * indicator's icon URLs are assembled from a base URL and icon names. The first two tests share
 * the JSON: the first pick's draftableId equals its lessDraftableId and the second's equals its
 * moreDraftableId, which decides each pick's selection.
 */
package com.minotia.model

import com.google.gson.Gson
import com.minotia.model.lineup.LiveUserLineup
import com.minotia.model.playerpicks.IndicatorIcons
import com.minotia.model.playerpicks.StatIconSet
import com.minotia.model.playerpicks.StatIndicator
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.model.playerpicks.ImageUrl
import com.minotia.model.playerpicks.PlayerPickStatIndicatorDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules that map lineups from the back end onto picks, keys and statuses. */
class LineupModelMappingTest {

    /**
     * The second pick has no displayName and an unrecognised status tag, so both fallbacks are
     * exercised.
     */
    private val json = """
        {"userLineupKey": "L1", "lineupPlayerDetails": [
          {"draftableId": 22, "currentPickStatus": "void",
           "playerDetail": {"playerDkId": 12, "displayName": "A. Player", "team": {"teamId": 3}},
           "draftableStatLine": {"statCategory": {"statId": 7}, "moreDraftableId": 21, "lessDraftableId": 22}},
          {"draftableId": 31, "currentPickStatus": "no-such-tag",
           "playerDetail": {"playerDkId": 13, "team": {"teamId": 4}},
           "draftableStatLine": {"statCategory": {"statId": 8}, "moreDraftableId": 31, "lessDraftableId": 32}}
        ]}
    """.trimIndent()

    @Test
    fun liveLineupFromJsonMapsEachPickToItsStatus() {
        val lineup = Gson().fromJson(json, LiveUserLineup::class.java)

        val statuses = lineup.lineupPlayerDetailStatusMap

        // The map key is built from playerDkId, teamId, statId and moreDraftableId (12, 3, 7, 21),
        // not from the pick's own draftableId of 22.
        assertEquals(StatStatus.VOID, statuses[PlayerPickKey(12, 3, 7, 21)])
        // an unknown tag falls back to NOT_YET_STARTED
        assertEquals(StatStatus.NOT_YET_STARTED, statuses[PlayerPickKey(13, 4, 8, 31)])
        // generateKey instead ends with the pick's own draftableId: player 12, team 3, stat 7 in
        // brackets, then 22.
        assertEquals("12:3:[7]:22", lineup.lineupPlayerDetails[0].generateKey())
    }

    @Test
    fun pickMapsToStatPickAndBackWithItsSelection() {
        val details = Gson().fromJson(json, LiveUserLineup::class.java).lineupPlayerDetails

        val less = details[0]
        val more = details[1]
        // draftableId 22 equals lessDraftableId, giving LESS_SELECTED; the second pick's 31 equals
        // its moreDraftableId, giving MORE_SELECTED.
        assertEquals(PlayerSelectionStatus.LESS_SELECTED, less.getSelectionStatus())
        assertEquals(PlayerSelectionStatus.MORE_SELECTED, more.getSelectionStatus())

        val statPick = less.mapToPlayerStatPick()
        assertEquals(12, statPick.playerId)
        assertEquals("A. Player", statPick.fullPlayerDetail.displayName)
        assertEquals(3, statPick.fullPlayerDetail.team.teamId)
        // Mapping back picks the draftable by selection: less gives 22, more gives 21, and not
        // selected gives 0.
        assertEquals(22, statPick.toLineupPlayerDetails(PlayerSelectionStatus.LESS_SELECTED).draftableId)
        assertEquals(21, statPick.toLineupPlayerDetails(PlayerSelectionStatus.MORE_SELECTED).draftableId)
        assertEquals(0, statPick.toLineupPlayerDetails(PlayerSelectionStatus.NOT_SELECTED).draftableId)
    }

    @Test
    fun indicatorIconUrlsJoinTheBaseUrlAndEachIcon() {
        val detail = StatIndicatorDetail(
            iconSetByUrlId = mapOf(
                "arrows" to StatIconSet(
                    baseUrl = "https://img.example/",
                    moreIcons = IndicatorIcons(primary = ImageUrl("up.png")),
                    lessIcons = null,
                ),
            ),
            statIndicatorByStatId = mapOf(7 to StatIndicator(statId = 7, moreTerm = "Over", urlIdentifier = "arrows")),
        )

        // lessIcons is null and no lessTerm is given, so the less side below falls back to empty
        // values.
        val indicator = PlayerPickStatIndicatorDetail.fromStatIndicator(detail, 7)!!

        assertEquals("Over", indicator.moreTerm)
        // A missing lessTerm becomes an empty string, not null.
        assertEquals("", indicator.lessTerm)
        assertEquals("https://img.example/up.png", indicator.moreIndicatorIconUrl.primaryIconUrl)
        // With no less icons, the URL is the base URL with nothing appended.
        assertEquals("https://img.example/", indicator.lessIndicatorIconUrl.primaryIconUrl)
        // moreIndicatorIcon stays 0 even though the more side has an icon URL.
        assertEquals(0, indicator.moreIndicatorIcon)
        // Stat 8 has no entry in statIndicatorByStatId, so no indicator is built.
        assertNull(PlayerPickStatIndicatorDetail.fromStatIndicator(detail, 8))
    }
}
