/*
 * Adapts the user lineup model to what the lineup card and the flows around it read. Extension
 * properties rename or derive fields, such as the fee in cents, the start time and league, and the
 * payout amounts. They give fixed values where the model has none: one entry, no competition
 * metadata, no prize tiers. LineupCellInfo bundles what the reuse-picks flow needs,
 * leagueTimeComposable maps card values onto LeagueTimeComposable, and PicksAndPrizesComposable
 * draws the card's picks, fee and prize row with its bonus and voided-pick extras.
 */
package com.minotia.ui.lineupcell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.common.model.frc.v2.DNPPolicyConfig
import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.common.model.lineup.LineupStatus
import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.minotia.R
import com.minotia.model.League
import com.minotia.model.SportLeagueType
import com.minotia.ui.tag.LineupCellTag
import com.minotia.ui.tag.LineupCellTagType
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the reuse-picks flow takes from a lineup cell: its picks, its lineup id, its entry fee in
 * minor units (cents) and how many entries it may take.
 */
data class LineupCellInfo(
    val pickables: List<LineupPickable>,
    val lineupId: String,
    val entryFeeMinorUnits: Long,
    val maxEntries: Int,
)

// A user lineup as the card reads it.
val Lineup.pickables: List<LineupPickable> get() = lineupPickables
/**
 * The same key is also exposed as lineupHash, so both names always agree.
 */
val Lineup.lineupId: String get() = userLineupKey
/**
 * Rounds rather than truncates, because a fee times 100 can fall just short: 0.29 gives
 * 28.999999999999996, which rounds to 29, while 5.0 gives 500.
 */
val Lineup.entryFeeMinorUnits: Long get() = Math.round(totalEntryAmount * 100)

/** A user lineup is one entry; the model names no other maximum. */
val Lineup.maxEntries: Int get() = 1
/**
 * A lineup with no start time gives 0 rather than null.
 */
val Lineup.contestStartTimeMillis: Long get() = startTimeUTC?.time ?: 0L
/**
 * Formatted through DateFormatUtils.format; a lineup with no start time gives an empty string.
 */
val Lineup.contestTimeText: String get() = startTimeUTC?.let(DateFormatUtils::format).orEmpty()

/** The league's id, from the lineup's sport league key ("NBA" gives 4). */
val Lineup.leagueId: Int get() = SportLeagueType.fromName(sportLeagueKey).id

/** The card's league-and-start-time row: [LeagueTimeComposable] for the league with [leagueId]. */
@Composable
internal fun leagueTimeComposable(
    modifier: Modifier,
    tickerSharedFlow: SharedFlow<Long>,
    leagueId: Int,
    contestTime: String,
    contestStartTimeMillis: Long,
    showCountDown: Boolean,
    isPreviousDay: Boolean,
    startingText: String?,
    roundText: String?,
) = LeagueTimeComposable(
    modifier = modifier,
    tickerSharedFlow = tickerSharedFlow,
    league = League(leagueId = leagueId),
    startTime = contestTime,
    competitionStartTime = contestStartTimeMillis,
    showCountDown = showCountDown,
    isLateEntryEligible = isPreviousDay,
    tournamentText = startingText,
    roundText = roundText,
)

/**
 * The card's bottom row: the number of picks, the entry fee and, under [prizeText], what the lineup
 * won (its winnings, or its multiplier while it has none). A lineup with a voided pick under the DNP
 * policy offers the policy's message; one with bonus winnings shows the bonus tag when early payout
 * is on.
 */
@Composable
internal fun PicksAndPrizesComposable(
    lineup: Lineup,
    entryFee: Double,
    dnpPolicyConfig: DNPPolicyConfig,
    showVoidedPickDialog: (String) -> Unit,
    prizeText: String,
    onClickBonusPill: () -> Unit,
    isEarlyPayoutConfigOn: Boolean,
) {
    // Items are spaced by Dimens.cardItemSpacing; the bonus tag and voided-pick line add rows only
    // when their conditions hold.
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.cardItemSpacing)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The count is the size of the lineup's pick list, so three picks show "3".
            PicksAndPrizesValue(stringResource(R.string.lineup_card_picks), lineup.lineupPickables.size.toString())
            PicksAndPrizesValue(stringResource(R.string.lineup_card_entry), CurrencyUtil.format(entryFee))
            // Winnings above zero show as currency; at zero or below, the lineup's formatted
            // winnings multiplier shows instead.
            PicksAndPrizesValue(
                prizeText,
                if (lineup.winningsAmount > 0) CurrencyUtil.format(lineup.winningsAmount) else lineup.formattedWinningsMultiplier,
            )
        }
        // The bonus tag needs both the early payout setting and bonus winnings on the lineup, and
        // its tap runs onClickBonusPill.
        if (isEarlyPayoutConfigOn && lineup.hasBonusWinnings) {
            LineupCellTag(onClick = onClickBonusPill, lineupCellTagType = LineupCellTagType.BONUS_PENDING)
        }
        // Shown when the DNP policy is enabled and at least one pick is void eligible; a tap
        // passes the policy's outPlayersInfoKeyMessage to showVoidedPickDialog.
        if (dnpPolicyConfig.isEnabled && lineup.lineupPickables.any { it.isVoidEligible }) {
            Text(
                text = stringResource(R.string.lineup_card_voided_pick),
                modifier = Modifier.clickable { showVoidedPickDialog(dnpPolicyConfig.outPlayersInfoKeyMessage) },
                color = Colors.textSecondary,
                fontFamily = Fonts.primary,
            )
        }
    }
}

/**
 * One value of the bottom row: the label in secondary text over the value in bold primary text.
 */
@Composable
private fun PicksAndPrizesValue(label: String, value: String) {
    Column {
        Text(text = label, color = Colors.textSecondary, fontFamily = Fonts.primary, fontSize = Dimens.bodyTextSize)
        Text(text = value, color = Colors.textPrimary, fontFamily = Fonts.primary, fontWeight = FontWeight.Bold)
    }
}

/** The lineup's key, which the card's tooltips and the sweat experience name it by. */
val Lineup.lineupHash: String get() = userLineupKey

/** Where tracking places the lineup: its pick group. */
val Lineup.locationId: Int get() = pickGroupId
/**
 * Built anew on every read from leagueId, which maps sportLeagueKey through SportLeagueType.
 */
val Lineup.sportLeague: League get() = League(leagueId = leagueId)

/** The competitions a lineup's picks still wait on: how many, and when the last one starts. */
data class PickableCompetitionMetadata(val count: Double? = null, val latestTime: java.util.Date? = null)

/** The user lineup carries no such metadata, so the prizing-pending dialog shows its default text. */
val Lineup.latestPickableCompetitionMetadata: PickableCompetitionMetadata? get() = null

/** The leagues without teams (golf, MMA, NASCAR), whose prizing waits on no team game. */
val SportLeagueType.Companion.noTeamSportsType: List<Int>
    get() = SportLeagueType.entries.filter { SportLeagueType.isGolf(it.id) || SportLeagueType.isMma(it.id) || SportLeagueType.isNAS(it.id) }.map { it.id }

/** The lineup's stake, the entry fee its cards show. */
val Lineup.entryAmount: Double get() = totalEntryAmount
/**
 * The same list as pickables and lineupPickables, under the name other callers use.
 */
val Lineup.picks: List<LineupPickable> get() = lineupPickables
/**
 * The lineup's prizingSummaryByActiveLineupSize map, returned as it is and keyed by Int.
 */
val Lineup.prizingSummaries: Map<Int, com.jalvolia.minotia.common.model.lineup.LineupPrizingSummary> get() = prizingSummaryByActiveLineupSize

// The payout tracker's and prizing summary's amounts, from what the lineup won.
val Lineup.multiplierPayout: Double get() = multiplierWinningsAmount
/**
 * The formatted multiplier winnings text may be null.
 */
val Lineup.multiplierPayoutText: String? get() = formattedMultiplierWinningsMultiplier
/**
 * The lineup's contest bonus winnings amount.
 */
val Lineup.bonusPayout: Double get() = contestBonusWinningsAmount
/**
 * The formatted contest bonus multiplier, which may be null.
 */
val Lineup.bonusPayoutText: String? get() = formattedContestBonusMultiplier
/**
 * prizeAmount and payoutAmount both read winningsAmount, so they are always equal.
 */
val Lineup.prizeAmount: Double get() = winningsAmount
/**
 * Never null; the prize row also shows this text when winnings are zero.
 */
val Lineup.prizeText: String get() = formattedWinningsMultiplier
val Lineup.payoutAmount: Double get() = winningsAmount

/** A user lineup is one entry. */
val Lineup.entryCount: Int get() = 1

/** Paid out once the lineup is completed and its payout no longer pending. */
val Lineup.isPayoutAvailable: Boolean get() = lineupStatus == LineupStatus.COMPLETED && isPayoutPending != true

/** A prize tier of a lineup's prizing summary: the correct picks it needs and its guaranteed multiplier. */
data class PrizingSummaryTier(
    val lineupEligibleScore: Int = 0,
    val guaranteedMultiplier: Double = 0.0,
    val formattedGuaranteedMultiplier: String? = null,
)

/** The user lineup's prizing summaries carry no tiers, so its prizing summary shows none. */
val com.jalvolia.minotia.common.model.lineup.LineupPrizingSummary.prizingSummaryTierByEligibleLineupScore: Map<Int, PrizingSummaryTier>
    get() = emptyMap()
