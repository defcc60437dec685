/*
 * Draws rows of pickable selection buttons. In the pick-slip variant, it also animates a
 * multiplier readout under each button when that selection's multiplier changes.
 * PickSlipPickableSelectionSet creates a set of state holders for each column and hands the same
 * instances to MultiplierAnimationUpdateEffect, which writes them from coroutines, and to
 * MultiplierSection, which reads them to size, fade and fill the readout through MultiplierIcon
 * and MultiplierCounter. The two sides are coordinated only by matching delays: when the previous
 * multiplier is exactly 1.0, both wait an extra 1100 ms before acting. PickableSelectionSet is the
 * plain variant, with equal-width buttons and no multiplier state.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Animatable
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.minotia.ui.text.MultiplierText
import com.minotia.ui.util.KeyedLaunchedEffect
import com.jalvolia.minotia.pickexperience.util.formatMultiplier
import kotlinx.coroutines.delay
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts
import java.math.BigDecimal

/**
 * Lays out one column per market selection, each holding a button above its multiplier section,
 * then places the caller's content after the last column in the same row.
 */
@Composable
internal fun PickSlipPickableSelectionSet(
    isSelected: Boolean = false,
    selection: ActiveSelection?,
    marketSelections: List<ActiveSelection>,
    marketCategory: MarketCategory,
    isLocked: Boolean = false,
    content: @Composable () -> Unit = {},
    onClick: (ActiveSelection) -> Unit
) {
    // spacedBy with Alignment.End packs the columns toward the end of the row when they don't fill
    // the maximum width, so content() ends up at the far edge.
    Row(
        modifier = Modifier
            .sizeIn(minWidth = AppDimens.minWidth, maxWidth = AppDimens.maxRowWidth),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.rowSpacing, Alignment.End),
        verticalAlignment = Alignment.Top
    ) {
        marketSelections.forEach {
            // weight with fill = false caps each column at an equal share of the width without
            // stretching it to fill that share.
            Column(
                modifier = Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(AppDimens.columnSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null selection marks no button; otherwise only the button whose
                // pickableMarketSelectionId matches is marked.
                val isButtonSelected =
                    selection != null && it.pickableMarketSelectionId == selection.pickableMarketSelectionId
                // Arguments are positional. isLocked fills two consecutive slots, and the literal
                // after marketCategory is false here but true in PickableSelectionSet.
                PickableSelectionButton(
                    Modifier
                        .sizeIn(minWidth = AppDimens.minButtonWidth, maxWidth = AppDimens.maxWidth)
                        .fillMaxWidth(),
                    isButtonSelected,
                    isLocked,
                    isLocked,
                    it,
                    marketCategory,
                    false,
                    onClick
                )
                // These remember calls sit inside forEach with no key, so their state belongs to
                // the column's position in the list. If marketSelections is reordered, each holder
                // stays with whichever selection lands in that slot.
                val showMultiplierChangedTreatment = remember { mutableStateOf(false) }
                val changeOccurredWhileSelected = remember { mutableStateOf(false) }
                val multiplierChangedColor = remember { Animatable(AppColors.base) }
                // Recomputed from the id on every recomposition rather than remembered, so it
                // always reflects the latest update.
                val multiplierChangedType = TargetValueChange.fromId(it.standingsMultiplierValueChangeId)
                // Seeded only on first composition; after that, only the effect's coroutine
                // updates it.
                val previousMultiplierValue = remember { mutableStateOf(it.standingsMultiplier) }
                // The set-level isSelected flag is what the effect receives as multiplierChanged.
                MultiplierAnimationUpdateEffect(
                    selection = it,
                    isButtonSelected = isButtonSelected,
                    multiplierChanged = isSelected,
                    previousMultiplierValue = previousMultiplierValue,
                    changeOccurredWhileSelected = changeOccurredWhileSelected,
                    showMultiplierChangedTreatment = showMultiplierChangedTreatment,
                    multiplierChangedType = multiplierChangedType,
                    multiplierChangedColor = multiplierChangedColor
                )
                // Must receive the same holder instances given to the effect above, because it
                // only reads what the effect writes.
                MultiplierSection(
                    selection = it,
                    previousMultiplierValue = previousMultiplierValue,
                    changeOccurredWhileSelected = changeOccurredWhileSelected,
                    showMultiplierChangedTreatment = showMultiplierChangedTreatment,
                    multiplierChangedType = multiplierChangedType,
                    multiplierChangedColor = multiplierChangedColor
                )
            }
        }
        content()
    }
}

/**
 * This is the set of Pickable buttons (left and right buttons).
 */
@Composable
internal fun PickableSelectionSet(
    selection: ActiveSelection?,
    marketSelections: List<ActiveSelection>,
    marketCategory: MarketCategory,
    isSelected: Boolean,
    onClick: (ActiveSelection) -> Unit
) {
    // Padding is applied before clip, so the rounded corners cut the padded inner area rather than
    // the outer bounds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppDimens.contentPadding,
                end = AppDimens.contentPadding,
                bottom = AppDimens.contentPadding
            )
            .clip(RoundedCornerShape(AppDimens.cornerRadius)),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.buttonSpacing)
    ) {
        for (pickableSelection in marketSelections) {
            val isButtonSelected = selection != null &&
                    pickableSelection.pickableMarketSelectionId == selection.pickableMarketSelectionId
            // Weight 1 on every button gives them equal widths; isSelected fills two consecutive
            // positional slots.
            PickableSelectionButton(
                Modifier.weight(1f),
                isButtonSelected,
                isSelected,
                isSelected,
                pickableSelection,
                marketCategory,
                true,
                onClick
            )
        }
    }
}


/**
 * Plays the change animation for one selection. The main block runs under selection as its key and
 * either resets the treatment (type NONE) or raises it. Worked example: with a previous multiplier
 * of 2.0, the highlight is reached at 400 ms, the selection check happens at 1500 ms and the color
 * is back to base at 1900 ms. With a previous value of exactly 1.0, an 1100 ms lead-in shifts
 * these to 1500, 2600 and 3000 ms.
 */
@Composable
internal fun MultiplierAnimationUpdateEffect(
    selection: ActiveSelection,
    isButtonSelected: Boolean,
    multiplierChanged: Boolean,
    previousMultiplierValue: MutableState<Double>,
    changeOccurredWhileSelected: MutableState<Boolean>,
    showMultiplierChangedTreatment: MutableState<Boolean>,
    multiplierChangedType: TargetValueChange,
    multiplierChangedColor: Animatable<Color, AnimationVector4D>
) {
    // The check made after the hold reads this updated value, so a button deselected during the
    // delay is seen as deselected. changeOccurredWhileSelected, by contrast, uses the parameters
    // as they were at launch.
    val currentIsButtonSelected by rememberUpdatedState(isButtonSelected)
    KeyedLaunchedEffect(selection) {
        // A selection with no recorded change clears the treatment and fades any leftover
        // highlight back to base.
        if (multiplierChangedType == TargetValueChange.NONE) {
            showMultiplierChangedTreatment.value = false
            multiplierChangedColor.animateTo(
                targetValue = AppColors.base,
                animationSpec = tween(400)
            )
            return@KeyedLaunchedEffect
        }
        // True only if this button was selected and the flag passed as multiplierChanged was set
        // when the block started.
        changeOccurredWhileSelected.value = isButtonSelected && multiplierChanged
        // Exact Double comparison: only a stored value of precisely 1.0 gets the 1100 ms lead-in,
        // matching the wait in MultiplierSection's effect.
        if (previousMultiplierValue.value == 1.0) {
            delay(1100)
        }
        // The new multiplier is stored before the treatment turns on, so MultiplierIcon's check
        // against 1.0 sees the updated value.
        previousMultiplierValue.value = selection.standingsMultiplier
        showMultiplierChangedTreatment.value = true
        multiplierChangedColor.animateTo(
            targetValue = AppColors.highlight,
            animationSpec = tween(400)
        )
        delay(1100)
        // A button that is still selected keeps its highlight and treatment; the second effect
        // below clears them once it is deselected.
        if (!(currentIsButtonSelected)) {
            multiplierChangedColor.animateTo(
                targetValue = AppColors.base,
                animationSpec = tween(400)
            )
            showMultiplierChangedTreatment.value = false
        }
    }
    // A button that stops being the current pick drops any treatment it is still showing.
    LaunchedEffect(isButtonSelected) {
        // This effect also runs on first composition with the initial value, and does nothing then
        // unless a treatment is already showing.
        if (!isButtonSelected && showMultiplierChangedTreatment.value) {
            multiplierChangedColor.animateTo(
                targetValue = AppColors.base,
                animationSpec = tween(400)
            )
            showMultiplierChangedTreatment.value = false
        }
    }
}

/**
 * Shows the formatted multiplier with a direction flag. While isButtonSelected is true, it adds an
 * overlay painted in the animated change color.
 */
@Composable
internal fun MultiplierCounter(
    multiplierValue: String,
    change: TargetValueChange,
    multiplierChangedColor: Animatable<Color, AnimationVector4D>,
    isButtonSelected: Boolean
) {
    Row {
        // INCREASE maps to true, DECREASE to false, and NONE or any other value to null, leaving
        // MultiplierText a three-way choice.
        val increasing = when (change) {
            TargetValueChange.INCREASE -> true
            TargetValueChange.DECREASE -> false
            else -> null
        }
        MultiplierText(
            multiplier = multiplierValue,
            increasing = increasing,
            isButtonSelected = isButtonSelected,
            isComposable = true
        ) {
            // Reading multiplierChangedColor.value here recomposes the overlay on every animation
            // frame. Padding comes before background, so a 0.6 dp margin stays unpainted.
            AnimatedVisibility(visible = isButtonSelected) {
                Box(
                    modifier = Modifier
                        .padding(0.6.dp)
                        .background(
                            multiplierChangedColor.value,
                            ButtonShapes.BigShape
                        )
                ) {

                }
            }
        }
    }
}

/**
 * Picks between a static icon and an animated set of marks whose slot width springs open or shut.
 */
@Composable
private fun MultiplierIcon(
    selection: ActiveSelection,
    previousMultiplierValue: MutableState<Double>,
    showMultiplierChangedTreatment: MutableState<Boolean>,
    isButtonSelected: Boolean
) {
    // The width collapses only when there is no lightning icon and no treatment. For example, a
    // treatment starting on a selection without a lightning icon springs the width from collapsed
    // to iconSize.
    val multiplierIconWidth by animateDpAsState(
        targetValue = if (!selection.showLightningIcon() && !showMultiplierChangedTreatment.value) AppDimens.collapsed else AppDimens.iconSize,
        animationSpec = spring()
    )
    // MultiplierSection passes isPromotionalBoostedMultiplier in this slot, so the fixed blue icon
    // marks boosted selections rather than the tapped button.
    if (isButtonSelected) {
        Image(
            modifier = Modifier
                .padding(end = AppDimens.spacingSmall)
                .size(AppDimens.iconSize),
            painter = painterResource(id = R.drawable.pick_slip_multiplier_icon_blue),
            contentDescription = stringResource(id = R.string.pick_slip_multiplier_icon_desc)
        )
    } else {
        Box(
            modifier = Modifier.size(multiplierIconWidth)
        ) {
            // The condition reduces to lightning icon or treatment, which matches the case where
            // the width above is open.
            AnimatedVisibility(
                visible = (selection.showLightningIcon() && !showMultiplierChangedTreatment.value) ||
                        showMultiplierChangedTreatment.value,
                modifier = Modifier.size(AppDimens.iconSize),
                enter = fadeIn(
                    animationSpec = tween(400)
                ), exit = fadeOut(
                    animationSpec = tween(400)
                )
            ) {
                // The plain lightning mark hides during a treatment and while the previous value
                // is exactly 1.0, so it never shows at the same time as the treatment mark.
                AnimatedVisibility(
                    visible = selection.showLightningIcon() &&
                            !showMultiplierChangedTreatment.value &&
                            previousMultiplierValue.value != 1.0,
                    modifier = Modifier.size(AppDimens.iconSize),
                    enter = fadeIn(
                        animationSpec = tween(400)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(400)
                    )
                ) {
                    Box(
                        modifier = Modifier
                            .padding(0.6.dp)
                            .background(
                                MaterialTheme.colors.onSurface,
                                ButtonShapes.BigShape
                            )
                    ) {

                    }
                }
                // The offset lambda returns the full height, so this mark rises in from below and
                // sinks out on exit.
                AnimatedVisibility(
                    visible = showMultiplierChangedTreatment.value,
                    modifier = Modifier.size(AppDimens.innerIconSize),
                    enter = fadeIn(
                        animationSpec = tween(400)
                    ) + slideInVertically(animationSpec = tween(400)) { it },
                    exit = fadeOut(
                        animationSpec = tween(400)
                    ) + slideOutVertically(animationSpec = tween(400)) { it }
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                color = MaterialTheme.colors.onSurface,
                                shape = ButtonShapes.BigShape
                            )
                            .padding(0.6.dp)
                    ) {}
                }
            }

        }
    }

}

/**
 * Shows the multiplier row when the selection asks for it or a change happened while it was
 * selected. The displayed text updates on a delay that lines up with
 * MultiplierAnimationUpdateEffect.
 */
@Composable
private fun MultiplierSection(
    selection: ActiveSelection,
    previousMultiplierValue: MutableState<Double>,
    changeOccurredWhileSelected: MutableState<Boolean>,
    showMultiplierChangedTreatment: MutableState<Boolean>,
    multiplierChangedType: TargetValueChange,
    multiplierChangedColor: Animatable<Color, AnimationVector4D>,
) {
    // Whether the multiplier section is shown for this selection
    val isMultiplierVisible = { selection.showMultiplier() == true || changeOccurredWhileSelected.value }

    // Collapsing is delayed so the section fades out before shrinking
    val sectionHeight by animateDpAsState(
        targetValue = if (isMultiplierVisible()) AppDimens.iconSize else AppDimens.collapsed,
        animationSpec = tween(delayMillis = if (!isMultiplierVisible()) 2600 else 0)
    )

    // When visibility turns false, both this height and the exit fade wait 2600 ms, so the section
    // keeps its space for that long before shrinking.
    Box(
        modifier = Modifier.height(sectionHeight)
    ) {
        AnimatedVisibility(
            visible = isMultiplierVisible(),
            modifier = Modifier.widthIn(min = AppDimens.minWidth, max = AppDimens.maxWidth),
            enter = fadeIn(tween(400)),
            exit = fadeOut(tween(400, delayMillis = 2600))
        ) {
            // Remembered inside the visible content, so the value restarts at "1x" whenever the
            // section re-enters after fully exiting.
            var multiplierValue by remember { mutableStateOf("1x") }

            val showMultiplier = selection.showMultiplier()

            // Update the multiplier value after a delay depending on the previous value
            LaunchedEffect(selection, showMultiplier, changeOccurredWhileSelected) {
                // The effect's keys include the changeOccurredWhileSelected holder rather than its
                // value, so flipping that value does not restart it. Example: with a previous
                // value of 1.0, the text changes 1600 ms after launch; otherwise it changes after
                // 500 ms.
                if (previousMultiplierValue.value == 1.0) {
                    delay(1100)
                }
                delay(500)
                // Boosted selections show the original multiplier in the counter. The boosted
                // value appears separately in the trailing text, and each falls back to formatting
                // the raw number, using 1.0 when the original is null.
                multiplierValue = if (selection.isPromotionalBoostedMultiplier) {
                    selection.formattedOriginalStandingsMultiplier ?: formatMultiplier(BigDecimal(selection.originalStandingsMultiplier?.toDouble() ?: 1.0), 1, false)
                } else {
                    selection.formattedStandingsMultiplier ?: formatMultiplier(BigDecimal(selection.standingsMultiplier), 1, false)
                }
            }

            Row(
                modifier = Modifier
                    .animateContentSize(tween())
                    .widthIn(min = AppDimens.minWidth, max = AppDimens.maxWidth),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MultiplierIcon(
                    selection = selection,
                    previousMultiplierValue = previousMultiplierValue,
                    showMultiplierChangedTreatment = showMultiplierChangedTreatment,
                    isButtonSelected = selection.isPromotionalBoostedMultiplier
                )
                // This also receives isPromotionalBoostedMultiplier as isButtonSelected, so the
                // color overlay appears only on boosted selections.
                MultiplierCounter(
                    multiplierValue = multiplierValue,
                    change = multiplierChangedType,
                    multiplierChangedColor = multiplierChangedColor,
                    isButtonSelected = selection.isPromotionalBoostedMultiplier
                )
                // The boosted multiplier follows the original in base color and falls back to "1x"
                // when no formatted value exists.
                if (selection.isPromotionalBoostedMultiplier) {
                    Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                    Text(
                        text = selection.formattedStandingsMultiplier ?: "1x",
                        color = AppColors.base,
                        fontSize = AppDimens.fontSizeSmall,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                        fontFamily = AppFonts.primary,
                        letterSpacing = AppDimens.letterSpacing,
                        lineHeight = AppDimens.lineHeightSmall
                    )
                }
            }
        }
    }
}
