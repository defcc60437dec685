/*
 * Builds the body of an insufficient-funds dialog on top of MinoTiaDialog: a row with the balance
 * and the entry fees split by a bar, then a fixed message, with the confirm button running
 * onDepositClicked and the cancel button labelled for revising the entry. Both amounts go through
 * one DecimalFormat and are first drawn inline after their labels, each limited to one line. Each
 * inline amount writes its own height-overflow result into a shared remembered flag. While that
 * flag is true, both amounts are drawn on their own line under their labels.
 */
package com.minotia.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvolia.minotia.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

@Composable
fun InsufficientFundsDialog(
    balance: Double,
    entryFees: Double,
    onDismiss: () -> Unit,
    onDepositClicked: () -> Unit
) {
    // The pattern groups digits by three, keeps at least one integer digit and always prints two
    // decimals, so 1234.5 becomes "1,234.50" and 0.5 becomes "0.50". Locale.ENGLISH fixes the
    // comma and dot whatever the device locale is.
    val df = DecimalFormat("###,###,##0.00", DecimalFormatSymbols(Locale.ENGLISH))
    // Once an amount no longer fits on one line, both amounts move below their labels.
    var overflow by remember { mutableStateOf(false) }

    // The visible body comes from detailsComposable, and details is passed as an empty string.
    MinoTiaDialog(
        title = stringResource(id = R.string.insufficient_funds_title),
        details = "",
        onDismiss = onDismiss,
        buttonText = stringResource(id = R.string.insufficient_funds_deposit_now),
        buttonAction = onDepositClicked,
        buttonColor = Colors.confirmButton,
        showConfirmButton = true,
        cancelButtonText = stringResource(id = R.string.insufficient_funds_revise_entry),
        detailsComposable = {
            Column(modifier = Modifier.height(Dimens.contentHeight)) {
                // This row sits inside a column of fixed height Dimens.contentHeight, so switching
                // to stacked amounts adds lines inside that height rather than growing the dialog.
                Row(modifier = Modifier.fillMaxWidth()) {
                    Row {
                        // Stacks the label over the amount when overflow is set; the balance group
                        // centres both, while the entry-fees group aligns them to the start.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Row {
                                Text(
                                    text = stringResource(id = R.string.balance),
                                    modifier = Modifier.padding(end = Dimens.labelSpacing),
                                    style = TextStyle(
                                        color = Colors.textPrimary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = Fonts.primary,
                                        lineHeight = 20.sp
                                    )
                                )
                            }

                            // Each amount is composed in exactly one of two places, here under the
                            // label or below, inline beside it, as chosen by overflow.
                            if (overflow) {
                                Text(
                                    text = "$" + df.format(balance),
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Colors.textPrimary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = Fonts.primary,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                        if (!overflow) {
                            // Only the inline copies carry onTextLayout, so once overflow turns
                            // true no writer is left and the layout stays stacked. The new value
                            // is read on a later recomposition, after this layout pass.
                            Text(
                                text = "$" + df.format(balance),
                                maxLines = 1,
                                onTextLayout = { overflow = it.didOverflowHeight },
                                style = TextStyle(
                                    color = Colors.textPrimary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = Fonts.primary,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                        // Keeps 6dp between the balance group and the separator.
                        Spacer(modifier = Modifier.width(6.dp))
                    }

                    // The bar separates the two groups and uses its own separator colour.
                    Text(
                        text = "|",
                        style = TextStyle(
                            color = Colors.separator,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = Fonts.primary,
                            lineHeight = 20.sp
                        )
                    )

                    Row {
                        // The label's start padding of Dimens.sectionSpacing sets the gap after
                        // the bar.
                        Column(horizontalAlignment = Alignment.Start) {
                            Row {
                                Text(
                                    text = stringResource(id = R.string.entry_fees),
                                    modifier = Modifier.padding(start = Dimens.sectionSpacing, end = Dimens.labelSpacing),
                                    style = TextStyle(
                                        color = Colors.textPrimary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = Fonts.primary,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                            if (overflow) {
                                // The stacked fee amount is indented by Dimens.labelSpacing only,
                                // not by the section spacing its label has.
                                Text(
                                    text = "$" + df.format(entryFees),
                                    modifier = Modifier.padding(start = Dimens.labelSpacing),
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Colors.textPrimary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = Fonts.primary,
                                        lineHeight = 20.sp
                                    )
                                )
                            }
                        }
                        if (!overflow) {
                            // The same overflow flag is shared with the balance, so whichever
                            // inline amount reports last sets the value that both groups follow.
                            Text(
                                text = "$" + df.format(entryFees),
                                maxLines = 1,
                                onTextLayout = { overflow = it.didOverflowHeight },
                                style = TextStyle(
                                    color = Colors.textPrimary,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = Fonts.primary,
                                    lineHeight = 20.sp
                                )
                            )
                        }
                    }
                }

                // The message is set below the amounts row, with Dimens.messageTopPadding as the
                // gap.
                Text(
                    text = stringResource(id = R.string.insufficient_funds_message),
                    modifier = Modifier.padding(top = Dimens.messageTopPadding),
                    style = TextStyle(
                        color = Colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = Fonts.primary,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    )
}
