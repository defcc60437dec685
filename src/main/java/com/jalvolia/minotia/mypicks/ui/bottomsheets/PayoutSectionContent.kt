/*
 * Renders the add-to-entry section of a lazy grid. It shows a header row with the proposed amount
 * and the combined total, a payout summary for the current selection size, contest rule text, a
 * contest breakdown button and a distribution note. Values come from State holders that are read
 * during composition, so a change to any of them recomposes the section. Two position listeners
 * receive the MutableState holders and the density, and the click handlers receive the view model
 * and the navigation callback; the composable writes no state itself.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.g
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.arenacomponentcompose.button.ArenaButton
import com.jalvolia.minotia.R
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.ui.bottomsheets.toAmountString
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.PayoutRangeStatus
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.ui.payoutsummary.PayoutSummary
import com.minotia.ui.pickslip.TotalEntryAmount
import designsystem.Colors
import designsystem.Dimens
import designsystem.Fonts

/**
 * Takes State holders instead of plain values so each read happens here and ties recomposition to
 * them; the MutableState parameters are only forwarded to the position listeners.
 */
@Composable
internal fun LazyGridItemScope.PayoutSectionContent(
    topOfMainBodyDelegate: MutableState<Dp>,
    localDensity: Density,
    widthOfPlayCardsDelegate: MutableState<Dp>,
    contestRuleText: AnnotatedString,
    proposedEntryAmountDelegate: State<Double>,
    entryAmountDelegate: State<Double>,
    arePayoutRangesEnabled: Boolean,
    payoutPackage: State<List<PayoutPackage>>,
    heightPayoutDelegate: MutableState<Dp>,
    payoutRangeConfig: PayoutRangeConfig?,
    selectedPlayers: State<List<LineupPlayerDetails>>,
    viewModel: MyPicksViewModel,
    estimatedPrizingDialogTitle: String,
    estimatedDialogContent: Map<Int, String>,
    draftGroupId: State<Int>,
    onNavigateTotalContests: () -> Unit
) {
    Column(
        Modifier.onGloballyPositioned(
            remember(topOfMainBodyDelegate, localDensity, widthOfPlayCardsDelegate) {
                // remember keeps one listener instance across recompositions and builds a new one
                // only when one of the delegates or the density used as keys changes.
                TopOfMainBodyPositionListener(localDensity, topOfMainBodyDelegate, widthOfPlayCardsDelegate)
            }
        )
    ) {
        Row(Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.add_to_entry),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.titleFontSize,
                    fontWeight = FontWeight.l,
                    fontFamily = Fonts.primaryFamily,
                    lineHeight = Dimens.titleLineHeight
                )
            )
            // Show proposed entry amount
            val proposedAmount = proposedEntryAmountDelegate.value
            // The first dollar sign is a literal, so a proposed amount of 5.0 shows as "$"
            // followed by whatever toAmountString returns for 5.0.
            Text(
                text = "$${proposedAmount.toAmountString()}",
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.titleFontSize,
                    fontWeight = FontWeight.j,
                    fontFamily = Fonts.primaryFamily,
                    lineHeight = Dimens.titleLineHeight
                ),
                modifier = Modifier.padding(start = Dimens.textStartPadding)
            )
            // The weighted spacer takes all leftover row width, which pushes the total amount to
            // the end of the row.
            Spacer(Modifier.weight(1f))
            // Current entry plus proposed amount
            TotalEntryAmount(entryAmountDelegate.value + proposedEntryAmountDelegate.value)
        }
        Box(Modifier.padding(vertical = Dimens.sectionSpacing).r()) {
            // The header string depends only on the payout-ranges flag, and the summary below gets
            // the same flag, so the two switch together.
            val headerId =
                if (arePayoutRangesEnabled) R.string.historical_payout_range_header_add_to else R.string.historical_payout_summary_header_add_to
            val size = selectedPlayers.value.size
            // Picks the package whose pick count equals the number of selected players; for
            // example, three selected players match the package with numberOfPicks 3. With no
            // match, a default PayoutPackage is used, so the summary always gets a package.
            val packageForSelections = payoutPackage.value.firstOrNull { it.numberOfPicks == size }
                ?: PayoutPackage()
            // The range status passed to the summary is fixed at UPCOMING here, whatever the
            // inputs are.
            val status = PayoutRangeStatus.UPCOMING
            // Falls back to an empty tooltip when the config is null, has no tooltip map, or lacks
            // the "prizingRange" key.
            val prizingTooltip = payoutRangeConfig?.tooltips?.get("prizingRange") ?: ""
            // The amount is current entry plus proposed, the same sum as the header total, so both
            // show the same figure within one composition.
            PayoutSummary(
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned(
                        remember(heightPayoutDelegate, localDensity) {
                            // Keyed on the height delegate and the density; a change to either of
                            // them builds a fresh listener.
                            HeightPayoutPositionListener(
                                heightPayoutDelegate,
                                localDensity
                            )
                        }
                    ),
                headerId,
                packageForSelections,
                entryAmountDelegate.value + proposedEntryAmountDelegate.value,
                arePayoutRangesEnabled = arePayoutRangesEnabled,
                payoutRangeStatus = status,
                onInfoClick = PayoutSummaryTooltipClick(
                    viewModel,
                    payoutRangeConfig,
                    estimatedPrizingDialogTitle,
                    estimatedDialogContent,
                    payoutPackage,
                    draftGroupId,
                    selectedPlayers
                ),
                tooltipText = prizingTooltip,
                isCompact = false
            )
        }
        Text(
            stringResource(
                R.string.prizing_and_contest_summary
            ),
            style = TextStyle(
                color = Colors.textPrimary,
                fontSize = Dimens.titleFontSize,
                fontWeight = FontWeight.l,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.titleLineHeight
            ),
            modifier = Modifier.padding(bottom = 16.dp)
        )
        Text(
            text = contestRuleText,
            style = TextStyle(
                color = Colors.textPrimary,
                fontSize = Dimens.bodyFontSize,
                fontWeight = FontWeight.j,
                fontFamily = Fonts.primaryFamily,
                lineHeight = Dimens.bodyLineHeight
            )
        )
        // The click handler is built from the view model and the navigation callback; what happens
        // on click is up to ViewContestBreakdownClick.
        ArenaButton(
            onClick = ViewContestBreakdownClick(viewModel, onNavigateTotalContests),
            text = stringResource(
                R.string.view_contest_breakdown_button
            ),
            modifier = Modifier.padding(top = Dimens.itemSpacing).g()
        )
        Row(Modifier.padding(top = Dimens.sectionSpacing)) {

            Text(
                stringResource(
                    R.string.contest_distribution_info
                ),
                style = TextStyle(
                    color = Colors.textPrimary,
                    fontSize = Dimens.bodyFontSize,
                    fontWeight = FontWeight.j,
                    fontFamily = Fonts.primaryFamily,
                    lineHeight = Dimens.bodyLineHeight
                ),
                modifier = Modifier.padding(start = Dimens.textStartPadding)
            )
        }
        // The trailing fixed-height spacer leaves room below the last text of the section.
        Spacer(Modifier.height(Dimens.bottomSpacerHeight))
    }
}
