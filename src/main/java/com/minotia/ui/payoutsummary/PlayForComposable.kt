/*
 * Lays out a pick slip's play-for block from top to bottom: the tappable entry amount beside the
 * to-win amount, then the payout range inside a tooltip anchor when ranges are enabled, then a
 * contest-fill message. Every figure derives from one entry amount multiplied by the selected
 * package's maximum guaranteed multiplier. The composable holds no state of its own. Tooltip
 * visibility arrives as showToolTip and every interaction goes back through the callbacks, so
 * nothing changes on screen until the caller updates its state.
 */
package com.minotia.ui.payoutsummary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.PayoutPackage
import com.jalvolia.minotia.pickexperience.redux.pickexperience.EntrySuggestionState
import com.minotia.model.PayoutRangeStatus
import com.minotia.model.PlayForType
import com.minotia.model.frc.PayoutRangeConfig
import com.minotia.model.frc.RemainingPlayMessagingConfig
import com.minotia.ui.payoutrange.PayoutRangeComposable
import com.minotia.ui.theme.Colors
import com.minotia.ui.tooltip.ToolTipPopup
import java.math.BigDecimal

/**
 * What a pick slip plays for: the entry [amount] (tapping it calls [onEntryAmountClicked]) and what
 * the [selectedPackage] pays for it, with an information button ([onInfoClicked]); when payout
 * ranges are on, the range of winnings under its first-time tooltip ([showToolTip]); and, for a
 * signed-in user ([validForSubmission]), the remote message on how full the contest of
 * [pickSizeSelected] picks is ([buildUpPercentages], [remainingFees], threshold [softCapPatch] when
 * set, else the message [config]'s own).
 */
@Composable
fun PlayForComposable(
    modifier: Modifier = Modifier,
    choice: PlayForType,
    entrySuggestion: EntrySuggestionState,
    selectedPackage: PayoutPackage,
    amount: Double,
    config: RemainingPlayMessagingConfig?,
    payoutRangeConfig: PayoutRangeConfig?,
    buildUpPercentages: Map<Int, Float>,
    remainingFees: Map<Int, BigDecimal>,
    softCapPatch: Float,
    pickSizeSelected: Int,
    validForSubmission: Boolean,
    onDismissToolTip: () -> Unit,
    onEntryAmountClicked: () -> Unit,
    onInfoClicked: () -> Unit,
    onToolTipShown: () -> Unit,
    showToolTip: Boolean,
    onToolTipClosed: () -> Unit,
    onNavigateToWebView: (String) -> Unit,
) {
    // The package's top multiplier drives both the to-win figure and the high end of the payout
    // range.
    val maxMultiplier = selectedPackage.maxGuaranteedMultiplier
    // Any amount of zero or below counts as not chosen, so a negative amount also falls back to
    // the suggestion's default.
    val entryAmount = if (amount > 0.0) amount else entrySuggestion.suggestion.defaultAmount
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.clickable(onClick = onEntryAmountClicked)) {
                Text(
                    text = stringResource(if (choice == PlayForType.PLAY_FOR_MORE) R.string.play_for_more_entry_label else R.string.play_for_entry_label),
                    color = Colors.secondaryText,
                )
                // The amount the slip enters; the entry suggestion's default until one is chosen.
                Text(
                    text = CurrencyUtil.format(if (amount > 0.0) amount else entrySuggestion.suggestion.defaultAmount),
                    color = Colors.primaryTextOnDark,
                    fontWeight = FontWeight.Bold,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(R.string.play_for_to_win_label), color = Colors.secondaryText)
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = stringResource(R.string.play_for_info_cd),
                        modifier = Modifier.padding(start = 4.dp).clickable(onClick = onInfoClicked),
                        tint = Colors.secondaryText,
                    )
                }
                // To-win is the entry times the maximum multiplier; for example, a 10.0 entry with
                // a 3.0 multiplier shows 30.0 formatted as currency.
                Text(
                    text = CurrencyUtil.format(entryAmount * maxMultiplier),
                    color = Colors.primaryTextOnDark,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // A null range config counts as disabled, so no tooltip or range is drawn.
        if (payoutRangeConfig?.arePayoutRangesEnabled == true) {
            // Keyed on showToolTip, the effect runs again only when the flag changes, and it
            // reports the tooltip as shown only when the flag is true, not on every recomposition.
            LaunchedEffect(showToolTip) { if (showToolTip) onToolTipShown() }
            // Tiers with a multiplier of zero or below are left out. For example, tiers 3.0, 1.5
            // and 0.0 give a low of 1.5 and an average of 2.25. With no tiers left, both fall to
            // 0.0, while the high end still comes from the package.
            val multipliers = selectedPackage.payoutTable.tiers.map { it.guaranteedMultiplier }.filter { it > 0.0 }
            // A missing payoutRange tooltip text becomes an empty string, and dismissing runs
            // onDismissToolTip before onToolTipClosed.
            ToolTipPopup(
                shouldShowTooltip = showToolTip,
                width = 240.dp,
                tooltipTextStr = payoutRangeConfig.tooltips["payoutRange"].orEmpty(),
                timeToDismiss = null,
                onDismissRequest = {
                    onDismissToolTip()
                    onToolTipClosed()
                },
                onTextClicked = onNavigateToWebView,
            ) { anchor ->
                PayoutRangeComposable(
                    modifier = anchor.padding(top = 8.dp),
                    entryFee = entryAmount,
                    liveActualWinnings = 0.0,
                    lowEstimateMultiplier = multipliers.minOrNull() ?: 0.0,
                    averageEstimateMultiplier = if (multipliers.isEmpty()) 0.0 else multipliers.average(),
                    highEstimateMultiplier = maxMultiplier,
                    maximum = entryAmount * maxMultiplier,
                    status = PayoutRangeStatus.UPCOMING,
                    isPlayForComposable = true,
                )
            }
        }
        // A pick size absent from buildUpPercentages shows no message at all.
        val fillPercentage = buildUpPercentages[pickSizeSelected]
        if (validForSubmission && config != null && fillPercentage != null) {
            // A positive softCapPatch overrides the config's threshold; zero or a negative value
            // falls back to contestFillThreshold.
            val threshold = if (softCapPatch > 0f) softCapPatch else config.contestFillThreshold.toFloat()
            // Order matters: exhausted fees win over a full contest, which wins over an empty one,
            // before the threshold split. For example, fill 100 with threshold 80 shows the
            // maxed-entries message, not the above-threshold one.
            val message = when {
                // signum treats 0.00 as zero whatever its scale, and a pick size missing from
                // remainingFees yields null and skips this branch.
                remainingFees[pickSizeSelected]?.signum() == 0 -> config.maxedEntryFeesMessage
                fillPercentage >= 100f -> config.maxedContestEntriesMessage
                fillPercentage == 0f -> config.zeroFillRateMessage
                fillPercentage >= threshold -> config.aboveThresholdMessage
                else -> config.belowThresholdMessage
            }
            // A blank config message hides the line instead of leaving empty padding.
            if (message.isNotBlank()) {
                Text(text = message, color = Colors.secondaryText, modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}
