/*
 * Models and the row composable of a lineup cell's payout tracker. PayoutTrackerConfig holds one
 * MultiplierPayoutRow and one BonusRowData. PayoutTrackerRowItem is given a row type and reads
 * only that row's fields from the config, then lays out an icon, a label and status column,
 * optional multiplier text and a currency amount. The companion's helpers turn a
 * PayoutQualificationState into the tint and status text that such rows carry. PayoutTooltipParams
 * wraps the tooltip's seen flag and callback, and its position is fixed.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell.payoutracker

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.common.model.frc.EarlyPayoutConfig
import com.jalvolia.minotia.common.model.lineup.earlypayout.PayoutQualificationState
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.jalvolia.minotia.mypicks.R
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.minotia.ui.tooltip.ToolTipPosition
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/** The multiplier payout row of the payout tracker: what it pays and whether the lineup qualified. */
data class MultiplierPayoutRow(
    @StringRes val labelRes: Int,
    @DrawableRes val statusIconRes: Int,
    val statusIconTint: Color,
    val statusText: String,
    val statusAmount: Double,
    val statusAmountText: String?,
    val amountColor: Color,
    val qualificationState: PayoutQualificationState,
    val isQualified: Boolean,
    val isRefundAvailable: Boolean,
)

/** The contest bonus row of the payout tracker. */
data class BonusRowData(
    @DrawableRes val statusIconRes: Int,
    val iconTint: Color,
    val statusText: String,
    val statusAmount: Double,
    val statusAmountText: String?,
    val scoreColor: Color,
    val qualificationState: PayoutQualificationState,
    val isQualified: Boolean,
)

/**
 * The payout tracker of a lineup cell: its two rows, the line between them and what tapping its
 * header does ([onInformationClick], the payout info dialog).
 */
data class PayoutTrackerConfig(
    val isEarlyPayoutEnabled: Boolean,
    val earlyPayoutConfig: EarlyPayoutConfig,
    val onInformationClick: () -> Unit,
    val multiplierRow: MultiplierPayoutRow,
    val bonusRow: BonusRowData,
    val verticalSpacerType: VerticalSpacerType,
) {
    /**
     * Always non-null, even though the type is nullable: it returns the same lambda as
     * onInformationClick.
     */
    val onPayoutsTapped: (() -> Unit)? get() = onInformationClick
    /**
     * An alias of verticalSpacerType.
     */
    val spacerType: VerticalSpacerType get() = verticalSpacerType

    /**
     * The same string resource for every config, whatever its rows hold.
     */
    @get:StringRes
    val subtitleRes: Int get() = R.string.payout_tracker_title

    /**
     * Pure mappings from state to display values, with no instance state, so callers can use them
     * while building the rows.
     */
    companion object {
        /** Green once qualified, grey when it did not, the secondary text colour while pending. */
        fun getIconTint(state: PayoutQualificationState): Color = when (state) {
            // Only QUALIFIED and NOT_YET_AVAILABLE have colours of their own; DID_NOT_QUALIFY and
            // every other state fall to the else branch.
            PayoutQualificationState.QUALIFIED -> Colors.qualified
            // A pending row shares the secondary text colour that the status line uses.
            PayoutQualificationState.NOT_YET_AVAILABLE -> Colors.textSecondary
            else -> Colors.spacerDefault
        }

        /** The row's status: qualified, missed, pending (with its payout time when known), or nothing. */
        fun getStatusText(state: PayoutQualificationState?, payoutTime: Date?): String = when (state) {
            // The texts are fixed English literals and not string resources, so they are not
            // localised.
            PayoutQualificationState.QUALIFIED -> "Qualified"
            // The status line shows this text under the label in PayoutTrackerRowItem.
            PayoutQualificationState.DID_NOT_QUALIFY -> "Did not qualify"
            // A known time gives "Pays " followed by DateFormatUtils' rendering of it, and a null
            // time gives "Pending". A null state, or any state not listed, gives "".
            PayoutQualificationState.NOT_YET_AVAILABLE -> payoutTime?.let { "Pays " + DateFormatUtils.format(it) } ?: "Pending"
            else -> ""
        }
    }
}

/**
 * The payout tracker's tooltip: its text, shown until it was seen once; [onTooltipShown] records
 * that it was.
 */
data class PayoutTooltipParams(
    val tooltipText: String,
    val hasSeenPayoutTrackerTooltip: Boolean,
    val onTooltipShown: ((CoroutineScope) -> Unit)?,
) {
    /** True once seen, which keeps the tooltip hidden. */
    val isTooltipEnabled: Boolean get() = hasSeenPayoutTrackerTooltip
    /**
     * Always above the anchored view; no parameter changes it.
     */
    val toolTipPosition: ToolTipPosition get() = ToolTipPosition.TOP_OF_VIEW
    /**
     * The same callback as onTooltipShown, so a tap records the tooltip as shown, and null when
     * that is null.
     */
    val onToolTipTapped: ((CoroutineScope) -> Unit)? get() = onTooltipShown
}

/** One row of the payout tracker: its status icon, label and status, and the amount it pays. */
@Composable
internal fun PayoutTrackerRowItem(type: PayoutTrackerRowItemType, config: PayoutTrackerConfig, modifier: Modifier) {
    // Both rows are read, and each value below is picked by type. Any type other than MULTIPLIER
    // gets the bonus row's values.
    val multiplier = config.multiplierRow
    val bonus = config.bonusRow
    val iconRes = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.statusIconRes else bonus.statusIconRes
    val tint = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.statusIconTint else bonus.iconTint
    // The bonus label is a fixed string resource, while the multiplier label comes from its row's
    // labelRes.
    val label = if (type == PayoutTrackerRowItemType.MULTIPLIER) stringResource(multiplier.labelRes) else stringResource(R.string.payout_tracker_bonus)
    val status = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.statusText else bonus.statusText
    val amount = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.statusAmount else bonus.statusAmount
    val amountText = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.statusAmountText else bonus.statusAmountText
    // The amount colour of the bonus row is stored under the name scoreColor.
    val amountColor = if (type == PayoutTrackerRowItemType.MULTIPLIER) multiplier.amountColor else bonus.scoreColor
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The status text doubles as the icon's content description, so it is "" when
        // getStatusText had no state to name.
        Icon(painterResource(iconRes), contentDescription = status, modifier = Modifier.size(Dimens.iconSize), tint = tint)
        // Weight 1 lets the label column take the remaining width, which pushes the amount texts
        // to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, color = Colors.textPrimary, fontFamily = Fonts.primary, fontSize = Dimens.bodyTextSize)
            Text(text = status, color = Colors.textSecondary, fontFamily = Fonts.primary)
        }
        // Shown only when the row has amount text; a null statusAmountText leaves only the
        // currency amount.
        amountText?.let { MultiplierTextComposable(type = type, multiplier = it) }
        // The numeric amount is always shown, whether or not amountText was drawn before it.
        Text(text = CurrencyUtil.format(amount), color = amountColor, fontFamily = Fonts.primary)
    }
}
