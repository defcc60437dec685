/*
 * Renders the expanded body of a lineup cell: a divider, then either a payout tracker or a
 * prize-tier summary, then a navigation button and a contests caption. The tracker branch turns
 * the multiplier and contest-bonus qualification states into icons, tints, colours, status text
 * and a connector style. It packs these into row data and a config, and hands them to
 * PayoutTrackerComposable with tooltip params. The summary branch picks the prizing summary keyed
 * by the lineup's pick count, sorts its tiers into rows and passes them to
 * PayoutSummaryComposable. Callbacks are only forwarded, never called here, except the navigation
 * callback, which the button calls with lineupKey.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import com.minotia.ui.payoutsummary.PrizingSummaryParams
import com.minotia.ui.payoutsummary.PrizingTierLabel
import com.minotia.ui.payoutsummary.PrizingTierRow
import com.minotia.ui.payoutsummary.TierScoreComparator

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalvolia.libraries.arenacomponentcompose.button.ButtonWithArrow
import com.jalvolia.minotia.common.model.frc.EarlyPayoutConfig
import com.jalvolia.minotia.common.model.lineup.UserLineupV2 as Lineup
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.jalvolia.minotia.common.model.lineup.earlypayout.PayoutQualificationState
import com.jalvolia.minotia.mypicks.R
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.BonusRowData
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.MultiplierPayoutRow
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.PayoutTooltipParams
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.PayoutTrackerComposable
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.PayoutTrackerConfig
import com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker.VerticalSpacerType
import com.minotia.ui.payoutsummary.PayoutSummaryComposable

import kotlinx.coroutines.CoroutineScope as E_2
import com.minotia.ui.lineupcell.*

import com.minotia.ui.theme.AppTheme

/**
 * Stateless composable: every visual decision is derived from lineup, tab and earlyPayoutConfig on
 * each recomposition, and the tooltip-seen flag comes from the caller.
 */
@Composable
fun LineupCellExpanded(
    modifier: Modifier,
    tab: MyPicksTab,
    lineupKey: String,
    lineup: Lineup,
    earlyPayoutConfig: EarlyPayoutConfig,
    hasSeenPayoutTrackerTooltip: Boolean = false,
    onTooltipShown: ((E_2) -> Unit)? = null,
    onNavigateTotalContests: (String) -> Unit,
    onOpenInfoPrizingSummaryDialog: () -> Unit,
    onOpenPayoutTrackerInfoDialog: () -> Unit
) {
    Column(
        modifier = modifier
    ) {
        // Full-width separator with small padding above and below only, so it spans the cell edge
        // to edge.
        Divider(
            modifier = Modifier.padding(
                start = 0.dp,
                top = AppTheme.Dimens.smallPadding,
                end = 0.dp,
                bottom = AppTheme.Dimens.smallPadding,
            ),
            color = AppTheme.Colors.divider,
            thickness = AppTheme.Dimens.dividerThickness
        )
        val payoutTracker = lineup.payoutTracker
        // Both conditions are required; a lineup with tracker data still falls through to the
        // prizing summary when early payout is disabled.
        if (payoutTracker != null && earlyPayoutConfig.isEarlyPayoutEnabled) {
            // Payout tracker when the lineup has one and early payout is enabled
            val qualificationState = payoutTracker.multiplierPayoutQualificationState
                ?: PayoutQualificationState.UNKNOWN
            // A null multiplier state is tinted as UNKNOWN rather than skipped.
            val multiplierValueColor = PayoutTrackerConfig.getIconTint(qualificationState)

            // Same tint as multiplierValueColor; it is used below as the bonus row's icon tint, so
            // the bonus icon follows the multiplier state, not the contest state.
            val multiplierColor = PayoutTrackerConfig.getIconTint(
                payoutTracker.multiplierPayoutQualificationState ?: PayoutQualificationState.UNKNOWN
            )
            val isEarlyPayoutEnabled = earlyPayoutConfig.isEarlyPayoutEnabled
            val multiplierPayoutQualificationState = payoutTracker.multiplierPayoutQualificationState
                ?: PayoutQualificationState.UNKNOWN
            val multiplierState = multiplierPayoutQualificationState
            val multiplierHasValidTime = payoutTracker.multiplierPayoutTime != null

            // This when has no else branch, so it must cover every PayoutQualificationState
            // constant. Adding a constant stops it compiling. A missing time turns
            // NOT_YET_AVAILABLE into the plain clock icon instead of the late-multiplier icon.
            val multiplierIconRes = when (multiplierState) {
                PayoutQualificationState.QUALIFIED -> R.drawable.ic_green_check_v2
                PayoutQualificationState.DID_NOT_QUALIFY -> R.drawable.ic_grey_x_v2
                PayoutQualificationState.NOT_YET_AVAILABLE ->
                    if (multiplierHasValidTime) R.drawable.ic_late_multiplier_v2
                    else R.drawable.ic_blue_clock_v2
                PayoutQualificationState.UNKNOWN -> R.drawable.ic_grey_x_v2
            }
            // Only WinningsType.REFUND switches the label; every other winnings type gets the
            // prize label.
            val refundAvailable = lineup.winningsType == WinningsType.REFUND
            val multiplierLabelRes = if (refundAvailable) R.string.payout_tracker_multiplier_refund else R.string.payout_tracker_multiplier_prize
            // Only a QUALIFIED multiplier shows its amount in the qualified colour; all other
            // states, including null, are light grey.
            val multiplierAmountColor = if (multiplierPayoutQualificationState == PayoutQualificationState.QUALIFIED) {
                AppTheme.Colors.qualified
            } else {
                Color.LightGray
            }
            // Receives the raw, possibly null state and time, not the UNKNOWN-defaulted value used
            // for the icon.
            val multiplierStatusText = PayoutTrackerConfig.getStatusText(payoutTracker.multiplierPayoutQualificationState, payoutTracker.multiplierPayoutTime)
            // isQualified is filled from whether a payout time exists, not from the qualification
            // state.
            val multiplierRowData = MultiplierPayoutRow(
                labelRes = multiplierLabelRes,
                statusIconRes = multiplierIconRes,
                statusIconTint = multiplierValueColor,
                statusText = multiplierStatusText,
                statusAmount = lineup.multiplierPayout,
                statusAmountText = lineup.multiplierPayoutText,
                amountColor = multiplierAmountColor,
                qualificationState = multiplierState,
                isQualified = multiplierHasValidTime,
                isRefundAvailable = refundAvailable
            )

            val contestBonusQualificationState = payoutTracker.contestBonusQualificationState
                ?: PayoutQualificationState.UNKNOWN
            val contestState = contestBonusQualificationState
            val contestBonusHasValidTime = payoutTracker.contestBonusPayoutTime != null
            val multiplierHasValidTime2 = payoutTracker.multiplierPayoutTime != null

            // The else branch catches UNKNOWN, and null maps there via the default above. For
            // DID_NOT_QUALIFY the icon depends on the multiplier's time, not the bonus time: a
            // multiplier time shows the clock, otherwise the grey x.
            val contestBonusIconRes = when (contestState) {
                PayoutQualificationState.QUALIFIED -> R.drawable.ic_green_check_v2
                PayoutQualificationState.DID_NOT_QUALIFY ->
                    if (multiplierHasValidTime2) R.drawable.ic_blue_clock_v2
                    else R.drawable.ic_grey_x_v2
                PayoutQualificationState.NOT_YET_AVAILABLE ->
                    if (contestBonusHasValidTime) R.drawable.ic_late_multiplier_v2
                    else R.drawable.ic_blue_clock_v2
                else -> R.drawable.ic_grey_x_v2
            }

            val contestStatusText = PayoutTrackerConfig.getStatusText(payoutTracker.contestBonusQualificationState, payoutTracker.contestBonusPayoutTime)
            // Compares the raw nullable state, so a null or NOT_YET_AVAILABLE bonus is greyed and
            // either settled outcome uses the primary text colour.
            val contestScoreColor = if (payoutTracker.contestBonusQualificationState == PayoutQualificationState.QUALIFIED ||
                payoutTracker.contestBonusQualificationState == PayoutQualificationState.DID_NOT_QUALIFY) {
                AppTheme.Colors.textPrimary
            } else {
                Color.LightGray
            }
            // As with the multiplier row, isQualified reflects only whether a bonus payout time is
            // present.
            val contestBonusRowData = BonusRowData(
                statusIconRes = contestBonusIconRes,
                iconTint = multiplierColor,
                statusText = contestStatusText,
                statusAmount = lineup.bonusPayout,
                statusAmountText = lineup.bonusPayoutText,
                scoreColor = contestScoreColor,
                qualificationState = contestState,
                isQualified = contestBonusHasValidTime
            )

            val multiplierQualState = payoutTracker.multiplierPayoutQualificationState
            val contestQualState = payoutTracker.contestBonusQualificationState
            // Branches are checked in order. Both rows QUALIFIED with both times set gives a green
            // solid connector. If either time is null, it drops to DOTTED. A failed multiplier
            // with a bonus that is QUALIFIED or NOT_YET_AVAILABLE gives grey solid. Every other
            // combination, including nulls, is dotted.
            val verticalSpacerType = when {
                multiplierQualState == PayoutQualificationState.QUALIFIED &&
                    contestQualState == PayoutQualificationState.QUALIFIED &&
                    payoutTracker.multiplierPayoutTime != null &&
                    payoutTracker.contestBonusPayoutTime != null -> VerticalSpacerType.GREEN_SOLID
                multiplierQualState == PayoutQualificationState.DID_NOT_QUALIFY &&
                    (contestQualState == PayoutQualificationState.QUALIFIED ||
                        contestQualState == PayoutQualificationState.NOT_YET_AVAILABLE) -> VerticalSpacerType.GRAY_SOLID
                else -> VerticalSpacerType.DOTTED
            }
            val payoutTrackerConfig = PayoutTrackerConfig(
                isEarlyPayoutEnabled = isEarlyPayoutEnabled,
                earlyPayoutConfig = earlyPayoutConfig,
                onInformationClick = onOpenPayoutTrackerInfoDialog,
                multiplierRow = multiplierRowData,
                bonusRow = contestBonusRowData,
                verticalSpacerType = verticalSpacerType
            )
            val payoutTooltipParams = PayoutTooltipParams(
                tooltipText = earlyPayoutConfig.payoutTracker["tooltip"] as String? ?: "",
                hasSeenPayoutTrackerTooltip = hasSeenPayoutTrackerTooltip,
                onTooltipShown = onTooltipShown
            )
            PayoutTrackerComposable(
                payoutTrackerConfig = payoutTrackerConfig,
                tooltipConfig = payoutTooltipParams,
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = AppTheme.Dimens.smallPadding,
                    end = 0.dp,
                ),
            )
        } else {
            // Otherwise the prizing summary is shown
            if (tab == MyPicksTab.UPCOMING) {
                Modifier.fillMaxWidth().wrapContentHeight()
            }
            val payoutSummaryViewModifier = Modifier.padding(
                0.dp, AppTheme.Dimens.mediumPadding, 0.dp, 0.dp
            )

            // Prizing summaries are keyed by pick count. A lineup with 3 picks reads
            // prizingSummaries[3], and a missing key gives null.
            val picks = lineup.picks.size
            val prizingSummary = lineup.prizingSummaries[picks]

            // A null summary yields an empty list rather than skipping PayoutSummaryComposable.
            // Tiers are ordered by TierScoreComparator. Every row carries the same lineup-level
            // prizeAmount and prizeText, so only score and multiplier differ between rows.
            val allPrizingSummaries = prizingSummary?.let { prizingSummaryObj ->
                prizingSummaryObj.prizingSummaryTierByEligibleLineupScore.values
                    .sortedWith(TierScoreComparator())
                    .map { tier ->
                        PrizingTierRow(
                            lineupEligibleScore = tier.lineupEligibleScore,
                            guaranteedMultiplier = tier.guaranteedMultiplier,
                            formattedGuaranteedMultiplier = tier.formattedGuaranteedMultiplier,
                            label = PrizingTierLabel(
                                prizeAmount = lineup.prizeAmount,
                                prizeText = lineup.prizeText
                            )
                        )
                    }
            } ?: emptyList()

            // The entry count view appears on the UPCOMING tab only.
            val isEntryCountViewVisible = tab == MyPicksTab.UPCOMING

            // The tooltip-seen flag is shared with the payout tracker branch. Wrapping
            // onTooltipShown in a lambda turns a null callback into a no-op for a composable that
            // expects a non-null function.
            PayoutSummaryComposable(
                modifier = payoutSummaryViewModifier,
                headerText = R.string.prize_tiers_description,
                prizingSummarySectionInfo = PrizingSummaryParams(
                    allPrizingSummaries = allPrizingSummaries,
                    picks = lineup.picks.size,
                    entryCount = lineup.entryCount,
                    winningsType = lineup.winningsType,
                    payoutAmount = lineup.payoutAmount,
                    isPayoutAvailable = lineup.isPayoutAvailable
                ),
                isUpcoming = isEntryCountViewVisible,
                onOpenInfoDialog = onOpenInfoPrizingSummaryDialog,
                showMinimumPayoutValue = true,
                hasShownPrizingSummaryTooltip = hasSeenPayoutTrackerTooltip,
                onTooltipShown = { onTooltipShown?.invoke(it) }
            )
        }

        // Navigate Total Contests Button
        val buttonViewModifier = Modifier
            .padding(
                vertical = if (tab == MyPicksTab.UPCOMING) {
                    // The UPCOMING tab gets larger vertical spacing around the button than the
                    // other tabs.
                    AppTheme.Dimens.mediumLargePadding
                } else {
                    AppTheme.Dimens.mediumPadding
                },
            )
            .fillMaxWidth()

        // Shown in both branches. The click passes this cell's lineupKey so the caller can tell
        // which lineup was chosen.
        ButtonWithArrow(
            modifier = buttonViewModifier,
            buttonText = stringResource(R.string.navigate_total_contests),
            clickEvent = { onNavigateTotalContests(lineupKey) }
        )

        // The lineupKey is substituted into the total_contests string resource, in the primary
        // text colour with theme font metrics.
        Text(
            text = stringResource(R.string.total_contests, lineupKey),
            color = AppTheme.Colors.textPrimary,
            fontSize = AppTheme.Dimens.fontSize,
            fontFamily = AppTheme.Typography.fontFamily,
            fontWeight = FontWeight.Normal,
            lineHeight = AppTheme.Dimens.lineHeight,
        )
    }
}
