/*
 * Pieces of the submit sheet and helpers for its dialogs. A lineup player is mapped to a stat pick
 * and drawn as an already selected card. The summary column shows only the proposed addition, the
 * new total and the contest rules, and ignores its other parameters. The text helper passes the
 * out players' display names to the Edit Picks list `format` extension. The two lookups read the
 * sport map, which is keyed by a nullable league number.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.redux.Sport
import com.jalvolia.minotia.mypicks.ui.editpicks.format
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.ui.bottomsheets.formatAmount
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.PlayerDetail
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.model.playerpicks.StatIndicatorDetail
import com.minotia.ui.pickslip.PlayForMoreSection
import com.minotia.ui.selectionSummaryPlayerCard
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/** A pick of the lineup on the submit sheet, [cardWidth] wide. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PickSlipPlayerCard(player: LineupPlayerDetails, cardWidth: Dp, availableWidth: Dp, indicatorDetail: StatIndicatorDetail?) {
    // The stat pick is rebuilt on every recomposition from the player and the optional indicator
    // detail, and its key feeds the status map below.
    val pick = player.mapToPlayerStatPick(indicatorDetail)
    // The status map holds only this pick's key, set to SELECTED, so the shared card always draws
    // it as picked, whatever the wider selection holds.
    selectionSummaryPlayerCard(
        modifier = Modifier.width(cardWidth),
        player = pick,
        playersSelectionStatus = mapOf(pick.key to PlayerSelectionStatus.SELECTED),
    )
}

/**
 * The submit sheet's summary under the picks: the amount added, the lineup's new total and the
 * contest rules.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun PickSlipSummary(
    modifier: Modifier,
    contestRuleText: AnnotatedString,
    proposedEntryAmount: Double,
    entryAmount: Double,
    arePayoutRangesEnabled: Boolean,
    payoutPackage: List<PayoutPackage>,
    payoutHeight: Dp,
    onPayoutHeightChanged: (Dp) -> Unit,
    payoutRangeConfig: PayoutRangeConfig?,
    selectedPlayers: List<LineupPlayerDetails>,
    viewModel: MyPicksViewModel,
    estimatedPrizingDialogTitle: String,
    estimatedDialogContent: Map<Int, String>?,
    draftGroupId: Int?,
    onNavigateTotalContests: () -> Unit,
) {
    // Only the three children below are laid out, spaced by the medium spacing, whatever the
    // payout, lineup or navigation parameters carry.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Dimens.spacingMedium)) {
        // Shows the proposed addition alone, not the total: the dollar sign is prepended to
        // formatAmount's text, so 25.0 becomes "$" followed by formatAmount(25.0).
        Text(stringResource(R.string.play_for_more_entry_amount, "$" + formatAmount(proposedEntryAmount)), color = Colors.textPrimary)
        // The new total is the existing entry plus the proposed addition, so an entry of 10.0 and
        // a proposal of 5.0 give 15.0.
        PlayForMoreSection(totalEntryAmount = entryAmount + proposedEntryAmount)
        Text(contestRuleText, color = Colors.secondaryText)
    }
}

/**
 * The out players' text of the out-player dialog: one player's detail, or the several players' names
 * in the no-status detail (the lineup's details carry no status texts).
 */
internal fun getOutPlayers(
    players: List<PlayerDetail>,
    sportName: String,
    linkTitle: String,
    singleDetail: String,
    multiDetail: String,
    multiNoStatusDetail: String,
    statusFormat: String,
): String = players.map { it.displayName }.format(sportName, linkTitle, singleDetail, multiDetail, multiNoStatusDetail, statusFormat)

/** The name of the league [key] among [sports], null when it is not there. */
internal fun sportNameFor(sports: Map<Int?, Sport>, key: Int?): String? = sports[key]?.name

/** The league named [leagueKey] among [sports], [default] when none is. */
internal fun sportNameForLeague(leagueKey: String, default: String, sports: Map<Int?, Sport>): String =
    sports.values.firstOrNull { it.name == leagueKey }?.name ?: default
