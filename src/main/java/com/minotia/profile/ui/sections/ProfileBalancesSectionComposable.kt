/*
 * Builds the profile screen's balance section in Compose: a "my balance" heading, then a rounded
 * card with three balance rows split by thin divider strips, then a row holding withdraw and
 * deposit buttons. ProfileBalancesSectionComposable keeps no state; it draws from the amounts it
 * is given and hands each click callback unchanged to the button that fires it. RowButton is the
 * outlined action passed as trailing content into the total-funds and crowns rows, and
 * WithdrawDepositButton styles both bottom buttons from one flag.
 */
package com.minotia.profile.ui.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.minotia.profile.R
import com.minotia.profile.ui.rows.ProfileBalancesRow

import java.math.BigDecimal

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts as AppFonts
import com.minotia.ui.theme.Dimens

/**
 * Both money balances are BigDecimal converted to Double for CurrencyUtil, while crowns arrive as
 * an Int and are widened to Double, so all three rows share one formatter.
 */
@Composable
@Suppress("LongParameterList")
fun ProfileBalancesSectionComposable(
    totalPlayableFunds: BigDecimal,
    bonusBalance: BigDecimal,
    crownsBalance: Int,
    totalFundsDetailsClick: () -> Unit,
    redeemCrownsClick: () -> Unit,
    withdrawClick: () -> Unit,
    depositClick: () -> Unit
) {
    // The heading, spacer and column are emitted with no wrapping layout of their own, so how they
    // stack depends on the parent the caller places this section in.
    Text(
        text = stringResource(id = R.string.my_balance),
        modifier = Modifier.padding(horizontal = Dimens.m12),
        style = TextStyle(
            color = Color.LightGray,
            fontSize = Dimens.fontSizePrimary,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFonts.primary,
            lineHeight = Dimens.lineHeightPrimary
        )
    )
    Spacer(modifier = Modifier.height(Dimens.s12))
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.m12)
            .wrapContentHeight()
    ) {
        Column(
            modifier = Modifier
                .background(AppColors.surface, RoundedCornerShape(Dimens.r12))
                .wrapContentHeight()
        ) {
            ProfileBalancesRow(
                drawableRes = R.drawable.ic_currency_dollar_24,
                label = stringResource(id = R.string.total_funds),
                value = totalPlayableFunds.toDouble().let { totalFunds ->
                    // A zero balance shows the deposit text instead of an amount
                    val zeroFundsText = stringResource(id = R.string.deposit)
                    // The check runs on the Double, so a BigDecimal of 0.00 becomes 0.0 and shows
                    // the deposit text, while 12.50 becomes 12.5 and goes to the formatter; an
                    // amount too small for a Double also rounds to 0.0 and takes the deposit
                    // branch.
                    if (totalFunds == 0.0) {
                        zeroFundsText
                    } else {
                        CurrencyUtil.formatCurrency(totalFunds, CurrencyUtil.TrailingZeroes.YES, true)
                    }
                }
            ) {
                RowButton(
                    buttonText = stringResource(R.string.total_funds_details),
                    onClick = totalFundsDetailsClick
                )
            }
            // A strip one divider-thickness tall, filled with the screen background color and
            // stretched across the card, reads as a line between rows.
            Spacer(
                modifier = Modifier
                    .height(Dimens.dividerThickness)
                    .background(AppColors.background)
                    .fillMaxWidth()
            )
            // No trailing lambda is passed, so this row has no action button, and a zero bonus
            // still shows a formatted amount rather than the deposit text.
            ProfileBalancesRow(
                drawableRes = R.drawable.ic_gift,
                label = stringResource(id = R.string.bonus_balance),
                value = CurrencyUtil.formatCurrency(
                    bonusBalance.toDouble(),
                    CurrencyUtil.TrailingZeroes.YES,
                    true
                )
            )
            Spacer(
                modifier = Modifier
                    .height(Dimens.dividerThickness)
                    .background(AppColors.background)
                    .fillMaxWidth()
            )
            // Crowns use TrailingZeroes.NO and false as the last argument, unlike the two money
            // rows, which use YES and true.
            ProfileBalancesRow(
                drawableRes = R.drawable.ic_crown_24,
                label = stringResource(id = R.string.crowns_balance),
                value = CurrencyUtil.formatCurrency(
                    crownsBalance.toDouble(),
                    CurrencyUtil.TrailingZeroes.NO,
                    false
                )
            ) {
                RowButton(
                    buttonText = stringResource(R.string.redeem_crowns),
                    onClick = redeemCrownsClick
                )
            }
        }
        Spacer(modifier = Modifier.height(Dimens.s12))
        // SpaceEvenly shares the leftover width equally around the two fixed-width buttons, and
        // call order puts withdraw on the left and deposit on the right.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            WithdrawDepositButton(
                isDeposit = false,
                onClick = withdrawClick
            )
            WithdrawDepositButton(
                isDeposit = true,
                onClick = depositClick
            )
        }
    }
}

@Composable
fun RowButton(
    buttonText: String,
    onClick: () -> Unit
) {
    // Modifier order sets the geometry: the first padding sits outside the border as an end
    // margin, the second sits inside it to inset the text, and because clickable comes after both,
    // taps on those padded strips fall outside the clickable area.
    Box(
        modifier = Modifier
            .padding(end = Dimens.s12)
            .border(Dimens.dividerThickness, AppColors.border, RoundedCornerShape(Dimens.r12))
            .height(Dimens.m32)
            .wrapContentWidth()
            .padding(horizontal = Dimens.s12)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buttonText,
            style = TextStyle(
                color = AppColors.textLink,
                fontSize = Dimens.fontSizeSecondary,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.lineHeightSecondary
            )
        )
    }
}

@Composable
fun WithdrawDepositButton(
    isDeposit: Boolean,
    onClick: () -> Unit,
) {
    // One flag drives text, fill and text color: deposit gets a brand-green fill with
    // background-colored text, withdraw gets the background fill with normal text color.
    val buttonText = if (isDeposit) stringResource(R.string.deposit) else stringResource(R.string.withdraw)
    val buttonBackgroundColor = if (isDeposit) AppColors.brandGreen else AppColors.background
    val buttonTextColor = if (isDeposit) AppColors.background else AppColors.text
    // Only the withdraw button is outlined
    val borderModifier = if (!isDeposit) {
        Modifier.border(Dimens.dividerThickness, AppColors.border, RoundedCornerShape(Dimens.r12))
    } else {
        Modifier
    }
    // The rounded background comes before the fixed height and width and so fills the whole button
    // box, and the border is appended last through then, which adds nothing for the deposit
    // button.
    Box(
        modifier = Modifier
            .background(buttonBackgroundColor, shape = RoundedCornerShape(Dimens.r12))
            .height(Dimens.buttonHeight)
            .width(Dimens.buttonWidth)
            .clickable { onClick() }
            .then(borderModifier),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buttonText,
            style = TextStyle(
                color = buttonTextColor,
                fontSize = Dimens.fontSizePrimary,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Center,
                lineHeight = Dimens.lineHeightSecondary
            )
        )
    }
}
