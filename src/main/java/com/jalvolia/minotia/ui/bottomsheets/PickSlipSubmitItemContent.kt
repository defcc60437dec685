/*
 * Draws the submit section of the pick slip sheet as a single lazy grid item. The item stacks a
 * play-for header with the entry amount, a payout summary matched to the current pick count, a
 * section title, the contest rule text, a contest breakdown button and an info line. Size-change
 * callbacks on the whole column and on the payout summary receive the caller's mutable Dp states
 * and the density. Clicks are handled by small callable classes that dispatch tracking events to
 * the view model's store before navigating or opening a link.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.arenacomponentcompose.button.Button
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.PayoutRangeStatus
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.ui.payoutsummary.PayoutSummary
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
internal fun LazyGridItemScope.PickSlipSubmitItemContent(
    topOfMainBodyState: MutableState<Dp>,
    localDensity: Density,
    widthOfPlayCardsState: MutableState<Dp>,
    contestRuleText: AnnotatedString,
    proposedEntryAmount: State<Double>,
    arePayoutRangesEnabled: Boolean,
    payoutPackage: State<List<PayoutPackage>>,
    heightPayoutState: MutableState<Dp>,
    payoutRangeConfig: PayoutRangeConfig?,
    onNavigateToWebView: (url: String) -> Unit,
    selectedPlayers: State<List<LineupPlayerDetails>>,
    viewModel: PickExperienceViewModel,
    draftGroupId: State<Int?>,
    estimatedPrizingDialogTitle: String,
    estimatedDialogContent: Map<Int, String>,
    entryDistributionUrl: String,
    uriHandler: UriHandler,
    viewContestBreakDown: () -> Unit,
) {
    // Remembered with the two states and the density as keys, so the same callback instance
    // survives recompositions and is rebuilt only when one of those keys changes.
    val mainBodySizeChanged = remember(topOfMainBodyState, localDensity, widthOfPlayCardsState) {
        MainBodySizeChanged(localDensity, topOfMainBodyState, widthOfPlayCardsState)
    }
    Column(modifier = Modifier.onSizeChanged(mainBodySizeChanged)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            val playForText = stringResource(com.jalvolia.minotia.R.string.play_for)
            Text(
                playForText,
                style = TextStyle(
                    color = Colors.textColor,
                    fontSize = Dimens.headerFontSize,
                    fontWeight = FontWeight.l,
                    fontFamily = Fonts.defaultFontFamily,
                    lineHeight = Dimens.headerLineHeight,
                ),
            )
            // The dollar sign is escaped so Kotlin does not read it as a string template. Reading
            // the State value here makes the header recompose whenever the proposed entry amount
            // changes.
            Text(
                "\$" + formatAmount(proposedEntryAmount.value),
                Modifier.padding(start = Dimens.labelSpacing),
                style = TextStyle(
                    color = Colors.textColor,
                    fontSize = Dimens.headerFontSize,
                    fontWeight = FontWeight.j,
                    fontFamily = Fonts.defaultFontFamily,
                    lineHeight = Dimens.headerLineHeight,
                ),
            )
        }
        Box(
            modifier = Modifier
                .padding(vertical = Dimens.payoutVerticalPadding)
                .wrapContentHeight(),
        ) {
            // The range header is used when payout ranges are enabled, and the summary header
            // otherwise.
            val payoutHeaderRes = if (arePayoutRangesEnabled == true) com.jalvolia.minotia.R.string.historical_payout_range_header_default else com.jalvolia.minotia.R.string.historical_payout_summary_header_default
            // Picks the first package whose maxPicks equals the number of selected players; for
            // example, with three players chosen, a package with maxPicks 3 is used. If no package
            // matches, a default-constructed PayoutPackage is passed below instead.
            val payout = payoutPackage.value.firstOrNull { it.maxPicks == selectedPlayers.value.size }
            val entryAmount = proposedEntryAmount.value
            // Remembered on the height state and the density, for the same reuse across
            // recompositions as the main body callback.
            val payoutHeightChanged = remember(heightPayoutState, localDensity) {
                PayoutHeightChanged(heightPayoutState, localDensity)
            }
            val payoutModifier = Modifier.fillMaxWidth().onSizeChanged(payoutHeightChanged)
            // A null config, a missing tooltips map or a missing prizingRange key all fall back to
            // an empty tooltip string.
            val tooltip = payoutRangeConfig?.tooltips?.get("prizingRange") ?: ""
            // The payout click handler is built anew on each recomposition of this box. It is
            // given the payout package and selected player State objects rather than their current
            // values, so it reads up-to-date data when tapped.
            PayoutSummary(
                payoutModifier,
                payoutHeaderRes,
                payout ?: PayoutPackage(),
                entryAmount,
                0.0,
                arePayoutRangesEnabled,
                PayoutRangeStatus.UPCOMING,
                PickSlipSubmitPayoutClick(viewModel, arePayoutRangesEnabled, draftGroupId, payoutRangeConfig, estimatedPrizingDialogTitle, estimatedDialogContent, payoutPackage, selectedPlayers),
                null,
                null,
                tooltip,
                false,
                false,
                onNavigateToWebView,
            )
        }

        Text(
            stringResource(com.jalvolia.minotia.R.string.prizing_and_contest_summary),
            Modifier.padding(bottom = 16.dp),
            style = TextStyle(
                color = Colors.textColor,
                fontSize = Dimens.headerFontSize,
                fontWeight = FontWeight.l,
                fontFamily = Fonts.defaultFontFamily,
                lineHeight = Dimens.headerLineHeight,
            ),
        )
        // A new learn-more handler is built on each recomposition. It receives the tapped offset
        // and acts only on the annotated spans of this same rule text.
        ClickableText(
            text = contestRuleText,
            style = TextStyle(
                color = Colors.textColor,
                fontSize = Dimens.bodyFontSize,
                fontWeight = FontWeight.j,
                fontFamily = Fonts.defaultFontFamily,
                lineHeight = Dimens.bodyLineHeight,
            ),
            onClick = ContestRuleLearnMoreClick(contestRuleText, viewModel, draftGroupId, entryDistributionUrl, uriHandler),
        )
        // The breakdown handler dispatches its tracking event first and only then calls
        // viewContestBreakDown.
        Button(
            modifier = Modifier
                .padding(vertical = Dimens.buttonVerticalPadding)
                .fillMaxWidth(),
            text = stringResource(com.jalvolia.minotia.R.string.view_contest_breakdown_button),
            onClick = ContestBreakdownClick(draftGroupId, viewModel, viewContestBreakDown),
        )
        Text(
            stringResource(com.jalvolia.minotia.R.string.contest_distribution_info),
            style = TextStyle(
                color = Colors.textColor,
                fontSize = Dimens.bodyFontSize,
                fontWeight = FontWeight.j,
                fontFamily = Fonts.defaultFontFamily,
                lineHeight = Dimens.bodyLineHeight,
            ),
        )
        Spacer(Modifier.height(Dimens.bottomSpacing))
    }
}
