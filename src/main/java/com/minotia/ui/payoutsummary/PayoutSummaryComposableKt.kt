/*
 * Renders a prizing summary: a header, then one row per payout tier showing a rank label, a
 * stretching divider and a multiplier cell. PayoutSummaryComposable stops early when there are no
 * tiers, draws the header, and hands the rows to PayoutSummaryLabelsColumn along with a derived
 * showOrMore flag. Each row's styling comes from isMyPicks, isUpcoming and the section's
 * winningsType and currentTierRank. The first row can be wrapped in a tooltip that shows once, and
 * its shown-callback receives a coroutine scope remembered by the column.
 */
package com.minotia.ui.payoutsummary

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.common.model.lineup.WinningsType
import com.minotia.ui.R
import com.minotia.ui.headers.SubtitleHeaderComposable
import com.minotia.ui.shapes.DividerShape
import com.minotia.ui.tooltip.ToolTipComposable
import com.minotia.ui.tooltip.ToolTipPosition
import androidx.compose.foundation.layout.Spacer as DividerComposable
import kotlinx.coroutines.CoroutineScope
import com.minotia.ui.payoutsummary.PrizingSummaryParams
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Colors as UiColorScheme

@Composable
fun PayoutSummaryComposable(
    modifier: Modifier = Modifier,
    @StringRes headerText: Int,
    prizingSummarySectionInfo: PrizingSummaryParams,
    isMyPicks: Boolean = true,
    isUpcoming: Boolean = false,
    onOpenInfoDialog: () -> Unit = {},
    hasShownPrizingSummaryTooltip: Boolean,
    showMinimumPayoutValue: Boolean = false,
    onTooltipShown: (CoroutineScope) -> Unit
) {
    // With no tiers nothing is drawn, not even the header, so callers cannot get an empty titled
    // section.
    if (prizingSummarySectionInfo.tiers.isEmpty()) return
    SubtitleHeaderComposable(
        headerText = headerText,
        modifier = modifier,
        onOpenInfoDialog = onOpenInfoDialog,
    )

    Row(
        modifier = Modifier
            .padding(bottom = EnvironmentDependencies.summaryBottomPadding)
    ) {
        // showOrMore is true whenever this is not my-picks, or when showMinimumPayoutValue is set;
        // for example, isMyPicks=true with showMinimumPayoutValue=false gives false.
        PayoutSummaryLabelsColumn(
            prizingSummarySectionInfo = prizingSummarySectionInfo,
            isUpcoming = isUpcoming,
            isMyPicks = isMyPicks,
            onTooltipShown = onTooltipShown,
            hasShownPrizingSummaryTooltip = hasShownPrizingSummaryTooltip,
            showOrMore = !isMyPicks || showMinimumPayoutValue,
        )
    }
}

@Composable
fun PayoutSummaryLabelsColumn(
    prizingSummarySectionInfo: PrizingSummaryParams,
    isUpcoming: Boolean,
    isMyPicks: Boolean,
    hasShownPrizingSummaryTooltip: Boolean = false,
    onTooltipShown: ((CoroutineScope) -> Unit)? = null,
    showOrMore: Boolean = false,
) {
    // The scope is tied to this composition and is passed to onTooltipShown, so work the caller
    // launches from it is cancelled when the column leaves composition.
    val coroutineScope = rememberCoroutineScope()
    //isUnlimitedSpots is true in my-picks and false in upcoming
    val isUnlimitedSpots = isMyPicks || !isUpcoming
    Column(
        modifier = Modifier.padding(
            top = EnvironmentDependencies.labelsTopPadding,
            bottom = EnvironmentDependencies.labelsBottomPadding
        ),
        verticalArrangement = Arrangement.spacedBy(EnvironmentDependencies.tierRowSpacing),
    ) {
        // Each row is keyed by tier rank, so per-row composition state such as the tooltip follows
        // the rank rather than the list position; tiers that share a rank would produce duplicate
        // keys.
        prizingSummarySectionInfo.tiers.forEachIndexed { tierIndex, prizingTier ->
            key(prizingTier.rank) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When isUnlimitedSpots is false (upcoming and not my-picks), a tier is valid
                    // only if winningsType is not REFUND and currentTierRank equals this tier's
                    // rank. For example, with currentTierRank=2 only the rank-2 row keeps primary
                    // colours and the other rows are dimmed.
                    val isValidTierRank = isUnlimitedSpots || !(prizingSummarySectionInfo.winningsType == WinningsType.REFUND || prizingSummarySectionInfo.currentTierRank == null || prizingSummarySectionInfo.currentTierRank != prizingTier.rank)
                    Text(
                        modifier = Modifier
                            .height(EnvironmentDependencies.tierLabelHeight)
                            .wrapContentHeight(Alignment.CenterVertically),
                        text = stringResource(R.string.payout_summary_tier_rank, prizingTier.rank),
                        color = if (isValidTierRank) UiColorScheme.Content.PRIMARY else UiColorScheme.Content.TERTIARY,
                        fontSize = EnvironmentDependencies.tierLabelFontSize,
                        fontFamily = AppFonts.tierLabelFontFamily,
                        letterSpacing = 0.5.sp,
                        lineHeight = EnvironmentDependencies.tierLabelLineHeight,
                    )
                    // The weight(1f) Spacer takes all leftover width, which pushes the multiplier
                    // cell to the row's end; the background with DividerShape is what draws the
                    // visible divider.
                    DividerComposable(
                        modifier = Modifier
                            .weight(1f)
                            .height(EnvironmentDependencies.dividerThickness)
                            .padding(horizontal = EnvironmentDependencies.dividerHorizontalPadding)
                            .background(UiColorScheme.Surface.PRIMARY, DividerShape(7))
                    )
                    val prizingTierLabel = prizingTier.updatedLabel
                    // When updatedLabel is null, 0.0 is used as the low bound in the comparison
                    // below.
                    val prizingTierRangeLow = (prizingTierLabel?.value ?: 0.0).toDouble()
                    // Valid tiers are struck through only outside my-picks and only when the label
                    // value is above the tier multiplier. For example, a label value of 3.0
                    // against a multiplier of 2.0 gives LINE_THROUGH, and in my-picks the same
                    // tier stays NORMAL. Invalid tiers are always DISABLE.
                    val multiplierCellType = when {
                        isValidTierRank -> {
                            if (prizingTierRangeLow > prizingTier.multiplier && !isMyPicks) {
                                MultiplierCellType.LINE_THROUGH
                            } else {
                                MultiplierCellType.NORMAL
                            }
                        }
                        else -> MultiplierCellType.DISABLE
                    }
                    // The tooltip is considered only on the first row, only if it has not been
                    // shown before, and never for upcoming entries. It is enabled only when that
                    // cell is NORMAL and dismisses after the 5000 duration, and the modifier it
                    // supplies is applied to the cell.
                    if (tierIndex == 0 && !hasShownPrizingSummaryTooltip && !isUpcoming) {
                        ToolTipComposable(
                            isToolTipEnable = multiplierCellType == MultiplierCellType.NORMAL,
                            maxWidth = EnvironmentDependencies.tooltipMaxWidth,
                            position = ToolTipPosition.TOP_OF_VIEW,
                            text = stringResource(R.string.prizing_summary_spots_tooltip_text),
                            durationToDismiss = 5000,
                            onTooltipShown = {
                                onTooltipShown?.invoke(coroutineScope)
                            },
                            tooltipView = {
                                MultiplierCellComposable(
                                    modifier = it,
                                    multiplier = prizingTier.multiplierText ?: "0X",
                                    type = multiplierCellType,
                                    showOrMore = showOrMore
                                )
                            }
                        )
                    } else {
                        // Every other row gets the same cell without a tooltip; a null
                        // multiplierText falls back to "0X" in both branches.
                        MultiplierCellComposable(
                            multiplier = prizingTier.multiplierText ?: "0X",
                            type = multiplierCellType,
                            showOrMore = showOrMore
                        )
                    }

                    //hide new value for refund
                    if (prizingSummarySectionInfo.winningsType != WinningsType.REFUND && prizingSummarySectionInfo.currentTierRank != null && prizingSummarySectionInfo.currentTierRank == prizingTier.rank) {
                        // A second cell of type NEW appears only on the current tier's row in
                        // non-refund sections, and only when showNewMultiplier is exactly true
                        // (null counts as false); its text comes from the updated label's
                        // valueText.
                        if (prizingSummarySectionInfo.showNewMultiplier == true) {
                            MultiplierCellComposable(
                                modifier = Modifier.padding(start = EnvironmentDependencies.newMultiplierStartPadding),
                                multiplier = prizingTierLabel?.valueText ?: "0X",
                                type = MultiplierCellType.NEW,
                                showOrMore = showOrMore
                            )
                        }
                    }
                }
            }
        }
    }
}
