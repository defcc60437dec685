/*
 * Shows one secondary-colour line with the play-for-more total entry put into its string resource
 * as a currency-formatted amount.
 */
package com.minotia.ui.pickslip

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Colors

/** Under a play-for-more slip's button: the lineup's new total entry, [totalEntryAmount]. */
@Composable
internal fun PlayForMoreSection(totalEntryAmount: Double, modifier: Modifier = Modifier) {
    // The amount is formatted before it is substituted, so the resource receives text, not a
    // number.
    Text(
        text = stringResource(R.string.play_for_more_total_entry, CurrencyUtil.format(totalEntryAmount)),
        modifier = modifier,
        color = Colors.secondaryText,
    )
}
