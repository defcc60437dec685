/*
 * Builds the confirmation area pinned to the bottom of the pick slip: an optional
 * projection-changed block, an optional balance row, the submit button and an optional review
 * link, stacked in a Column that shares a Box with a divider and progress strip.
 * BottomConfirmationComposable is the general layout that every other function here feeds.
 * StickyBottomConfirmationComposable turns its visibility and contest-lobby flags into that
 * layout's switches. BalanceComposable and BalanceBottomSection are the pieces it draws. Nothing
 * here holds state: all data arrives as parameters and every click leaves through the passed
 * callbacks.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.jalvolia.libraries.androidutils.CurrencyUtil
import com.jalvolia.libraries.arenacomponentcompose.ProgressBarComposable
import com.minotia.ui.buttons.PickSlipButton

import java.math.BigDecimal

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState

import com.minotia.ui.theme.Colors as ColorPalette
import com.minotia.ui.theme.Fonts as FontTokens
import com.minotia.ui.theme.Dimens as ThemeTokens

@Composable
fun BottomConfirmationComposable(
    modifier: Modifier = Modifier,
    submitEvent: () -> Unit,
    buttonText: String,
    winningsText: String? = null,
    isLoading: Boolean,
    progress: Float,
    start: Float,
    backgroundColor: Color = ColorPalette.buttonBackground,
    isEnabled: Boolean,
    hideBottomContainer: Boolean = false,
    isProjectionChangedStickySheet: Boolean = false,
    isProjectionChangedBottomSheet: Boolean = false,
    pickables: List<PickSelectionState> = emptyList(),
    targetValueChangeUrlById: Map<String, String>,
    init: () -> Unit = {},
    onReviewClicked: (() -> Unit)? = null,
    showBalance: Boolean = false,
    balance: BigDecimal = BigDecimal.ZERO
){
    // Box does not lay out its children in sequence, so the Column and the divider and progress
    // strip from BalanceBottomSection all start at the Box's default top-start corner and overlap
    // rather than stack.
    Box {
        // The caller's modifier lands on this Column, not on the Box. Worked top padding: with
        // hideBottomContainer false and showBalance false it is sectionPadding; if either flag is
        // true it is compactTopPadding.
        Column(
            modifier = modifier
                .background(ColorPalette.background)
                .padding(
                    start = ThemeTokens.contentPadding,
                    // Tighter top padding when the bottom section or the balance is shown
                    top = if (!hideBottomContainer && !showBalance) ThemeTokens.sectionPadding else ThemeTokens.compactTopPadding,
                    end = ThemeTokens.contentPadding,
                    bottom = ThemeTokens.bottomPadding
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Either flag alone brings in the block, and both flags are forwarded so
            // ProjectionChangedComposable can choose its own form; init reaches only this call.
            if (isProjectionChangedStickySheet || isProjectionChangedBottomSheet) {
                ProjectionChangedComposable(
                    isProjectionChangedStickySheet,
                    isProjectionChangedBottomSheet,
                    pickables,
                    targetValueChangeUrlById,
                    init
                )
                // The spacer belongs to the projection block, so without that block nothing
                // separates the next item from the top padding.
                Spacer(Modifier.height(ThemeTokens.contentPadding))
            }

            // The balance row sits above the button; showBalance defaults to false and the sticky
            // wrapper never sets it, so there it is always absent.
            if (showBalance) {
                BalanceComposable(balance)
            }

            // These arguments are positional, so their order must follow PickSlipButton's own
            // parameter order; submitEvent is the last and is what the button runs on click.
            PickSlipButton(
                Modifier
                    .height(ThemeTokens.buttonHeight)
                    .fillMaxWidth()
                    .fillMaxHeight(),
                PaddingValues(horizontal = ThemeTokens.sectionPadding),
                buttonText,
                winningsText,
                isEnabled,
                backgroundColor,
                isLoading,
                stringResource(2131886848),
                submitEvent
            )

            // The review link exists only when a callback is given, and it is that callback that
            // the click invokes.
            onReviewClicked?.let {
                // clickable comes before padding in the chain, so the touch area also covers the
                // top padding above the text.
                Text(
                    text = stringResource(2131886881),
                    modifier = Modifier
                        .clickable { it() }
                        .padding(top = ThemeTokens.contentPadding),
                    style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = ThemeTokens.linkFontSize,
                        fontWeight = ThemeTokens.linkFontWeight,
                        fontFamily = FontTokens.primaryFont,
                        lineHeight = ThemeTokens.linkLineHeight
                    )
                )
            }
        }

        // The sticky wrapper sets hideBottomContainer to isContestLobby, so the contest lobby
        // sheet loses the divider and progress strip.
        if (!hideBottomContainer) {
            BalanceBottomSection(start, progress)
        }
    }
}

/**
 * start and progress are passed through unchanged; only the animation time of 500 is fixed here.
 */
@Composable
fun BalanceBottomSection(start: Float, progress: Float) {
    Divider(
        color = ColorPalette.divider,
        thickness = ThemeTokens.dividerThickness
    )
    // height takes the token's raw float through .value, not a Dp.
    ProgressBarComposable(
        start = start,
        progress = progress,
        height = ThemeTokens.progressBarHeight.value,
        time = 500
    )
}

@Composable
fun BalanceComposable(balance: BigDecimal) {
    // The label and the amount share size, weight and font and differ only in colour.
    Row(
        modifier = Modifier.padding(
            start = ThemeTokens.contentPadding,
            end = ThemeTokens.contentPadding,
            bottom = ThemeTokens.balanceRowBottomPadding
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(2131886142),
            style = TextStyle(
                color = ColorPalette.textSecondary,
                fontSize = ThemeTokens.balanceFontSize,
                fontWeight = FontWeight.W600,
                fontFamily = FontTokens.primaryFont,
                lineHeight = ThemeTokens.balanceLineHeight
            )
        )

        // The dollar sign is escaped in the literal and prefixed by hand to whatever
        // CurrencyUtil.asCurrency returns for the balance.
        Text(
            text = "\$" + CurrencyUtil.asCurrency(balance),
            style = TextStyle(
                color = ColorPalette.textPrimary,
                fontSize = ThemeTokens.balanceFontSize,
                fontWeight = FontWeight.W600,
                fontFamily = FontTokens.primaryFont,
                lineHeight = ThemeTokens.balanceLineHeight
            )
        )
    }
}

/**
 * The confirmation bar of the projection-changed sheet: the moved picks of [list] over the submit
 * button labelled [entryAmount]. Nothing is drawn unless [isVisible]. In the contest lobby's sheet
 * ([isContestLobby]) the moved picks show as cards and the progress strip is left out; elsewhere
 * the bar shows the sticky "projections updated" notice. A checked auto-submit
 * ([isAutosubmitChecked]) submits ([autoSubmit]) once as the bar shows.
 */
@Composable
fun StickyBottomConfirmationComposable(
    entryAmount: String,
    onSubmitButtonClicked: () -> Unit,
    isLoading: Boolean,
    progress: Float,
    start: Float,
    color: Color,
    isButtonEnabled: Boolean,
    isVisible: Boolean,
    isContestLobby: Boolean,
    list: List<PickSelectionState>,
    isAutosubmitChecked: Boolean,
    autoSubmit: () -> Unit,
    targetValueChangeUrlById: Map<String, String> = emptyMap(),
) {
    // Returning early composes nothing, so init and the auto-submit it wraps cannot run while
    // hidden.
    if (!isVisible) return
    // Exactly one of the two projection flags is true for any isContestLobby, so the projection
    // block is always shown here. winningsText, showBalance and onReviewClicked keep their
    // defaults, so no winnings text, balance row or review link appears.
    BottomConfirmationComposable(
        submitEvent = onSubmitButtonClicked,
        buttonText = entryAmount,
        isLoading = isLoading,
        progress = progress,
        start = start,
        backgroundColor = color,
        isEnabled = isButtonEnabled,
        hideBottomContainer = isContestLobby,
        isProjectionChangedStickySheet = !isContestLobby,
        isProjectionChangedBottomSheet = isContestLobby,
        pickables = list,
        targetValueChangeUrlById = targetValueChangeUrlById,
        init = { if (isAutosubmitChecked) autoSubmit() },
    )
}
