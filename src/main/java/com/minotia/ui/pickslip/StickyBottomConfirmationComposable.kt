/*
 * Draws the bottom confirmation area of a pick slip: a submit button, optionally with a balance
 * row above it, a play-for-more section below it, and a divider with an animated progress bar.
 * BottomConfirmationComposable picks the layout from hideBalance and hideBottomContainer. It
 * passes the same isLoading flag to both the button and the balance row, so they switch to their
 * processing state together. The balance row first lays out the bonus text on the same line as the
 * balance, and if that text overflows it sets shared state so the bonus moves to its own line.
 */
package com.minotia.ui.pickslip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalvolia.libraries.arenacomponentcompose.ProgressBarComposable
import com.jalvolia.minotia.R
import com.minotia.model.PlayForType
import com.minotia.ui.buttons.PickSlipButton as Button

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts.AppFontFamily
import com.minotia.ui.theme.Dimens.BalanceEndPadding
import com.minotia.ui.theme.Dimens.BalanceTextSize
import com.minotia.ui.theme.Dimens.bodyTextSize as BodyTextSize
import com.minotia.ui.theme.Dimens.buttonHorizontalPadding as ButtonHorizontalPadding
import com.minotia.ui.theme.Dimens.buttonVerticalPadding as ButtonVerticalPadding
import com.minotia.ui.theme.Dimens.compactTopPadding as CompactTopPadding
import com.minotia.ui.theme.Dimens.ContainerBottomPadding
import com.minotia.ui.theme.Dimens.contentPadding as ContentPadding
import com.minotia.ui.theme.Dimens.dividerThickness as DividerThickness
import com.minotia.ui.theme.Dimens.EightDp
import com.minotia.ui.theme.Dimens.progressBarHeight as ProgressBarHeight
import com.minotia.ui.theme.Dimens.textLineHeight as TextLineHeight

/**
 * totalEntryAmount is only read for PLAY_FOR_MORE, and start and progress only reach the progress
 * bar when both hide flags are false.
 */
@Composable
internal fun BottomConfirmationComposable(
    playForType: PlayForType,
    totalEntryAmount: Double,
    modifier: Modifier = Modifier,
    balance: String,
    submitEvent: () -> Unit,
    buttonText: String,
    isLoading: Boolean,
    bonusFunds: String? = null,
    progress: Float,
    start: Float,
    backgroundColor: Color = AppColors.Gray8D0938,
    enabled: Boolean,
    hideBalance: Boolean = false,
    hideBottomContainer: Boolean = false,
) {
    // This branch draws only the button, with no balance, play-for-more section or progress bar,
    // and it ignores both the caller's modifier and playForType. It also passes no contentPadding,
    // so the button keeps its own default padding.
    if (hideBalance) {
        Button(
            modifier = Modifier
                .padding(
                    bottom = ContentPadding,
                )
                .fillMaxWidth(),
            text = buttonText,
            isEnabled = enabled,
            backgroundColor = backgroundColor,
            isLoading = isLoading,
            loadingText = stringResource(id = com.jalvolia.minotia.R.string.process_button_text),
            onClick = submitEvent,
        )
    } else {
        // The Box sets no alignment, so the divider and progress bar from BalanceBottomSection are
        // drawn at its top-start, over the top edge of the column rather than under it.
        Box {
            // The top padding shrinks to CompactTopPadding whenever the divider and progress bar
            // are left out.
            Column(
                modifier = modifier
                    .background(AppColors.Gray3C31)
                    .padding(
                        start = ContentPadding,
                        top = if (hideBottomContainer) CompactTopPadding else ContentPadding,
                        end = ContentPadding,
                        bottom = ContainerBottomPadding,
                    ),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // While isLoading is true, the balance and bonus are replaced by a processing
                // message, and the button below shows its loading text at the same time.
                BalanceTopSectionContainer(
                    isLoading = isLoading,
                    balance = balance,
                    bonusFunds = bonusFunds,
                )
                Button(
                    modifier = Modifier
                        .padding(top = ContentPadding)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(
                        ButtonHorizontalPadding,
                        ButtonVerticalPadding,
                        ButtonHorizontalPadding,
                        ButtonVerticalPadding,
                    ),
                    text = buttonText,
                    isEnabled = enabled,
                    backgroundColor = backgroundColor,
                    isLoading = isLoading,
                    loadingText = stringResource(id = com.jalvolia.minotia.R.string.process_button_text),
                    onClick = submitEvent,
                )

                // Every PlayForType other than PLAY_FOR_MORE leaves this section out, so
                // totalEntryAmount has no visible effect for those types.
                if (playForType == PlayForType.PLAY_FOR_MORE) {
                    PlayForMoreSection(
                        totalEntryAmount = totalEntryAmount,
                        modifier = Modifier
                            .padding(top = 16.dp),
                    )
                }
            }
            // start and progress are passed by position, and their order matches the
            // BalanceBottomSection signature.
            if (!hideBottomContainer) {
                BalanceBottomSection(
                    start,
                    progress,
                )
            }
        }
    }
}

@Composable
fun BalanceTopSectionContainer(
    isLoading: Boolean,
    balance: String,
    bonusFunds: String?,
) {
    // Exactly one of the two sections is shown, chosen only by isLoading.
    if (!isLoading) {
        BalanceVisibleSection(
            balance = balance,
            bonusFunds = bonusFunds,
        )
    } else {
        BalanceLoadingSection()
    }
}

@Composable
fun BalanceLoadingSection() {
    Text(
        text = stringResource(R.string.pickslip_process_message),
        style = TextStyle(
            color = AppColors.PrimaryText,
            fontSize = BodyTextSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            lineHeight = TextLineHeight,
        ),
    )
}

@Composable
fun BalanceVisibleSection(
    balance: String,
    bonusFunds: String?,
) {
    // The flag starts as true each time this composable enters composition, and only
    // BalanceBonusSection ever sets it, to false. Once it is false, the bonus stays on its own
    // line for as long as this composition lives, even if bonusFunds later becomes shorter.
    val showOneLineBonus = remember { mutableStateOf(true) }
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.finalize_balance),
            style = TextStyle(
                color = AppColors.PrimaryText,
                fontSize = BalanceTextSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                lineHeight = TextLineHeight,
            ),
        )
        Text(
            text = balance,
            modifier = Modifier.padding(start = EightDp, end = BalanceEndPadding),
            style = TextStyle(
                color = AppColors.AccentText,
                fontSize = BalanceTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                lineHeight = TextLineHeight,
            ),
        )

        // If the bonus fits, it stays in the row. If it overflows, the layout callback sets the
        // flag to false, the next recomposition removes it from the row, and the block below draws
        // it on its own line instead.
        if (bonusFunds != null && showOneLineBonus.value) {
            BalanceBonusSection(bonusFunds, showOneLineBonus)
        }
    }

    // For a non-null bonusFunds, exactly one of the two bonus texts is drawn. For null, neither is
    // drawn.
    if (bonusFunds != null && !showOneLineBonus.value) {
        // This line also uses maxLines = 1 but has no overflow callback, so text too long for a
        // full-width line is cut off here rather than moved again.
        Text(
            text = stringResource(
                R.string.bonus_funds_text,
                bonusFunds,
            ),
            maxLines = 1,
            style = TextStyle(
                color = AppColors.PrimaryText,
                fontSize = BodyTextSize,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFontFamily,
                lineHeight = TextLineHeight,
            ),
        )
    }
}

@Composable
fun BalanceBottomSection(
    start: Float,
    progress: Float,
) {
    Divider(
        color = AppColors.Gray64,
        thickness = DividerThickness,
    )
    // height is given as the plain float value of the Dp dimension, not as a Dp.
    ProgressBarComposable(
        start = start,
        progress = progress,
        height = ProgressBarHeight.value,
        time = 500,
    )
}

@Composable
fun BalanceBonusSection(
    bonusFunds: String?,
    showOneLineBonus: MutableState<Boolean>,
) {
    // orEmpty turns a null bonus into an empty format argument, but the only caller here passes a
    // non-null value.
    Text(
        text = stringResource(
            R.string.bonus_funds_text,
            bonusFunds.orEmpty(),
        ),
        maxLines = 1,
        // Resets the value if current one has more than one line.
        onTextLayout = {
            if (it.didOverflowHeight) {
                // Writing this state from inside the layout callback schedules a recomposition of
                // BalanceVisibleSection. The change is one-way, because nothing in this code sets
                // the flag back to true.
                showOneLineBonus.value = false
            }
        },
        style = TextStyle(
            color = AppColors.PrimaryText,
            fontSize = BodyTextSize,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            lineHeight = TextLineHeight,
        ),
    )
}
