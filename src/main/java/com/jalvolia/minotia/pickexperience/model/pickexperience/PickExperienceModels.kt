/*
 * Holds the lobby's UI models: the league, pick group and team filter pills, the matchups the team
 * filter checks, the payout tables and the remote-config refresh tolerances. Every field has a
 * default, so an empty instance stands in before data loads. Several of the models expose an id or
 * status that is only an alias over a field they already hold.
 */
package com.jalvolia.minotia.pickexperience.model.pickexperience

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.minotia.model.Competition
import com.minotia.model.League
import java.util.Date

/** A league pill of the lobby. */
data class LeaguePill(
    val abbrev: String = "",
    val sportId: Int = 0,
    val status: PillStatus = PillStatus.INACTIVE,
    val sportLeagueKey: String = "",
    val logoUrl: String = "",
    val iconId: Int = 0,
    val hasPicksAvailable: Boolean = false,
) {
    /**
     * The league key doubles as the pill's id, so two pills with the same league key are one pill
     * to anything keyed by id.
     */
    val id: String get() = sportLeagueKey
}

/** A pick group (game) pill of the lobby: the group, its competitions and how it is labelled. */
data class CompetitionInfo(
    val id: Int = 0,
    val leagues: List<League> = emptyList(),
    val gameTypeId: Int = 0,
    val minStartTime: Date = Date(),
    val competitions: List<Competition> = emptyList(),
    val filterPillStatus: PillStatus = PillStatus.INACTIVE,
    val subtextDate: MutableState<Boolean> = mutableStateOf(false),
    val showSubText: String = "",
    val leagueText: String = "",
    val gameStyleName: String = "",
    val isSingleGame: Boolean = false,
    val isPlayerPoolFinalized: Boolean = false,
    val isLiveDescription: String = "",
    val isLateEntryEligible: Boolean = false,
    val enterByTime: Date? = null,
    val gameIndex: Int = 0,
) {
    /**
     * Mirrors filterPillStatus and holds nothing itself, so changing the status means copying the
     * pill with a new filterPillStatus.
     */
    val status: PillStatus get() = filterPillStatus
}

/** A team filter button. */
data class TeamButton(
    val shortName: String = "",
    val url: String = "",
    val normalPickId: Int = 0,
    val teamId: Int = 0,
    val isHome: Boolean = false,
) {
    /**
     * The numeric team id as text; teamId 27 gives "27".
     */
    val id: String get() = teamId.toString()
}

/** A matchup of the team filter, and whether it is checked. */
data class CompetitionCheck(
    val competition: Competition = Competition(),
    val gameStartStatus: CheckStatus = CheckStatus.UNCHECKED,
    val selected: Boolean = false,
) {
    /**
     * Reads through to the wrapped competition, so a default CompetitionCheck carries the id of a
     * default Competition.
     */
    val id: Int get() = competition.competitionId
}

/** The payouts of a lineup of [pickSetSize] picks. */
data class PayoutPackage(
    val pickSetSize: Int = 0,
    val payoutTable: PayoutTable = PayoutTable(),
    val maxGuaranteedMultiplier: Double = 0.0,
    val formattedMaxGuaranteedMultiplier: String = "",
)

/** The payout tiers of a [PayoutPackage]. */
data class PayoutTable(val tiers: List<PayoutTier> = emptyList())

/** The payout for [numberOfPicksCorrect] correct picks. */
data class PayoutTier(
    val numberOfPicksCorrect: Int = 0,
    val currencyCode: String = "",
    val guaranteedMultiplier: Double = 0.0,
    val formattedGuaranteedMultiplier: String = "",
)

/** The pick experience settings of the remote config. */
data class PickExperienceConfig(val refreshToleranceInSeconds: RefreshToleranceInSeconds? = null)

/** How long the app may stay in the background before the lobby reloads, live and before lock. */
data class RefreshToleranceInSeconds(val live: Int? = null, val preLive: Int? = null)
