/*
 * Renders a tappable pick selection button: an indicator icon (plus an optional stat-line label)
 * resolved from the market category's icon set, followed by a multiplier section that fades and
 * collapses as the selection's multiplier visibility changes. PickableSelectionButton is the entry
 * point. It remembers a color Animatable and a boolean state and hands both down through
 * MultiplierSection to MultiplierIcon and MultiplierText. AnimationUpdateEffect takes the same
 * kind of state holders: it flips the boolean and animates the color toward a change color and
 * back. Disabled, then selected, then default decides both the icon variant and its tint, in that
 * priority order.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Text
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.market.TargetValueChange
import com.minotia.model.playerpicks.IndicatorIcons as IndicatorIconSet
import com.minotia.model.playerpicks.IndicatorIconUrl
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.common.util.PreferencesManager as ContextHelper
import com.minotia.ui.util.LaunchedEffectOnChange
import com.minotia.ui.util.LaunchedEffectOnChanges
import com.jalvolia.minotia.pickexperience.util.formatMultiplier
import java.math.BigDecimal
import kotlinx.coroutines.delay
import com.jalvolia.minotia.common.util.orZero
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Colors as Palette

// Fully transparent ripple for the selection buttons.
@OptIn(ExperimentalMaterialApi::class)
val buttonColors = RippleConfiguration(
    Color.Transparent,
    RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f),
)

/**
 * Runs each time the block passed to LaunchedEffectOnChange is launched for marketSelection.
 * Because animateTo and delay both suspend, the steps run one after another. For a change, that is
 * 400 ms to the change color, 1100 ms held, then 400 ms back, so about 1.9 s per update.
 */
@Composable
fun AnimationUpdateEffect(
    marketSelection: ActiveSelection,
    multiplierChangedType: TargetValueChange,
    showMultiplierChangedTreatment: MutableState<Boolean>,
    multiplierChangedColor: Animatable<Color, AnimationVector4D>,
    changeColor: Color,
    baseColor: Color,
) {
    LaunchedEffectOnChange(marketSelection) {
        // With no change to show, the treatment flag is cleared and the color eases back to the
        // base color instead of snapping.
        if (multiplierChangedType == TargetValueChange.NONE) {
            showMultiplierChangedTreatment.value = false
            multiplierChangedColor.animateTo(baseColor, tween(400))
        } else {
            // Highlight the change briefly, then fade back to the base color.
            showMultiplierChangedTreatment.value = true
            multiplierChangedColor.animateTo(changeColor, tween(400))
            delay(1100L)
            showMultiplierChangedTreatment.value = false
            multiplierChangedColor.animateTo(baseColor, tween(400))
        }
    }
}

/**
 * Loads the icon asynchronously with Coil from imageUrl. If the request fails, it shows the round
 * logo drawable instead, and the result is drawn at the fixed indicator size with the given tint
 * filter.
 */
@Composable
fun DynamicIndicatorIcon(
    imageUrl: String?,
    contentDescription: String,
    colorFilter: ColorFilter?,
) {
    val context = LocalContext.current
    // The request is rebuilt on every recomposition, and rememberAsyncImagePainter keeps the
    // painter across recompositions while the model changes only with imageUrl.
    val request = rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(imageUrl)
            .error(R.drawable.ic_minotia_logo_round)
            .build()
    )

    Image(
        painter = request,
        contentDescription = contentDescription,
        modifier = Modifier
            .size(Dimens.IndicatorIconSize),
        colorFilter = colorFilter
    )
}

/**
 * Looks up both the icon set and the display name by the selection's statLinePropositionId. A
 * category without an entry for that id yields a null icon set and therefore a null icon path.
 */
@Composable
fun DynamicPlayerPickSelectionButton(
    showPrimaryIcon: Boolean,
    showSecondaryIcon: Boolean,
    isDisabled: Boolean,
    marketCategory: MarketCategory,
    currentSelection: ActiveSelection,
) {
    val statLinePropositionId = currentSelection.statLinePropositionId
    val indicatorIconSet: IndicatorIconSet? =
        marketCategory.marketIconSet.indicatorIconSetByStatLinePropositionId[statLinePropositionId]
    val indicatorIconUrl: IndicatorIconUrl? = indicatorIconSet?.asIndicatorIconUrl()
    val statLineName = marketCategory.statLinePropositionDisplayNameById[statLinePropositionId] ?: ""
    val baseUrl = marketCategory.marketIconSet.baseUrl
    // Disabled wins over selected. For example, isDisabled = true with showSecondaryIcon = true
    // still picks disabledIconUrl, and the tint below follows the same order, giving
    // Palette.Disabled.
    val iconPath = when {
        isDisabled -> indicatorIconUrl?.disabledIconUrl
        showSecondaryIcon -> indicatorIconUrl?.secondaryIconUrl
        else -> indicatorIconUrl?.primaryIconUrl
    }
    // The path is appended directly to the category's baseUrl, with no separator added here.
    val iconUrl = baseUrl + iconPath
    val iconColor = when {
        isDisabled -> Palette.Disabled
        showSecondaryIcon -> Palette.Secondary
        else -> Palette.Primary
    }

    Row {
        DynamicIndicatorIcon(
            imageUrl = iconUrl,
            contentDescription = stringResource(R.string.indicator_icon_content_description),
            colorFilter = ColorFilter.tint(iconColor)
        )
        // The text label is shown only when showPrimaryIcon is true; PickableSelectionButton
        // passes isPickExperience for that, so pick-slip buttons show the icon alone.
        if (showPrimaryIcon) {
            Spacer(modifier = Modifier.size(Dimens.IndicatorLabelSpacing))
            Text(
                text = statLineName,
                color = iconColor,
                fontSize = Dimens.IndicatorLabelFontSize,
                fontWeight = Dimens.IndicatorLabelFontWeight,
                fontFamily = Fonts.Primary,
                letterSpacing = Dimens.IndicatorLabelLetterSpacing,
            )
        }
    }
}

/**
 * Shows the lightning or promotion icon for the selection and, while showMultiplier is true, a
 * sliding change icon tinted with the animated color.
 */
@Composable
fun MultiplierIcon(
    marketSelection: ActiveSelection,
    showMultiplier: MutableState<Boolean>,
    color: Color,
    showMultiplierChangedTreatment: Boolean,
) {
    // The box shrinks to the collapsed size only when the selection has no lightning icon and
    // showMultiplier is false; otherwise it grows back with a spring.
    val iconSize by animateDpAsState(
        targetValue = if (!marketSelection.showLightningIcon() && !showMultiplier.value) {
            Dimens.CollapsedSize
        } else {
            Dimens.MultiplierIconSize
        },
        animationSpec = spring()
    )

    Box(modifier = Modifier.size(iconSize)) {
        // Since && binds tighter than ||, this reads (lightning && !showMultiplier) ||
        // showMultiplier, which is true whenever either flag is set. Example: lightning = true,
        // showMultiplier = false gives visible.
        AnimatedVisibility(
            visible = marketSelection.showLightningIcon() && !showMultiplier.value || showMultiplier.value,
            modifier = Modifier
                .size(Dimens.MultiplierIconSize),
            enter = fadeIn(tween(400)),
            exit = fadeOut(tween(400))
        ) {
            // The static icon stays visible for a promotional boost even while showMultiplier is
            // true, and the drawable then switches from lightning to ic_promotion.
            AnimatedVisibility(
                visible = marketSelection.showLightningIcon() && !showMultiplier.value || marketSelection.isPromotionalBoostedMultiplier,
                modifier = Modifier
                    .size(Dimens.MultiplierIconSize),
                enter = fadeIn(tween(400)),
                exit = fadeOut(tween(400))
            ) {
                Icon(
                    painter = painterResource(id = if (marketSelection.isPromotionalBoostedMultiplier) R.drawable.ic_promotion else R.drawable.ic_holo_sym_lightning_large_f),
                    contentDescription = stringResource(R.string.icon_content_description_multiplier),
                    modifier = Modifier,
                    tint = if (showMultiplierChangedTreatment) Palette.Secondary else Palette.Primary
                )
            }
            // The change icon slides in from its own width to the right, and it appears only when
            // the selection's own showMultiplier() is false while the state flag is true.
            AnimatedVisibility(
                visible = !marketSelection.showMultiplier() && showMultiplier.value,
                modifier = Modifier
                    .size(Dimens.MultiplierChangeIconSize),
                enter = fadeIn(tween(400)) + slideInHorizontally(tween(400)) { it },
                exit = fadeOut(tween(400)) + slideOutHorizontally(tween(400)) { it }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_holo_sym_lightning_large_f),
                    contentDescription = null,
                    modifier = Modifier,
                    tint = color
                )
            }
        }
    }
}

/**
 * Wraps the multiplier row in a box whose height and contents follow
 * marketSelection.showMultiplier(). Hiding is delayed by 2600 ms, so the values stay readable for
 * a while after they stop applying.
 */
@Composable
fun MultiplierSection(
    marketSelection: ActiveSelection,
    showMultiplier: MutableState<Boolean>,
    multiplierTreatment: TargetValueChange,
    animatedColor: Animatable<Color, AnimationVector4D>,
    color: Color,
    showIconTreatment: Boolean,
    showMultiplierChangedTreatment: Boolean
) {
    // Collapses only after the exit animation's delay has passed.
    val sectionHeight by animateDpAsState(
        targetValue = if (marketSelection.showMultiplier()) Dimens.MultiplierIconSize else Dimens.CollapsedSize,
        animationSpec = tween(delayMillis = if (!marketSelection.showMultiplier()) 2600 else 0)
    )

    Box(modifier = Modifier.height(sectionHeight)) {
        // On hide, the fade starts after 2600 ms and lasts 400 ms, ending about 3 s after
        // showMultiplier() turns false. On show, it fades in at once.
        AnimatedVisibility(
            visible = marketSelection.showMultiplier(),
            modifier = Modifier
                .size(width = Dimens.PickSlipButtonSize, height = Dimens.MultiplierRowSize),
            enter = fadeIn(tween(400)),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 400,
                    delayMillis = 2600
                )
            ),
        ) {
            // remember has no key, so this initial text is fixed at first composition. Later
            // values arrive only through the effect below, which overwrites it.
            var multiplierValue by remember {
                mutableStateOf(
                    if (marketSelection.isPromotionalBoostedMultiplier) {
                        marketSelection.formattedOriginalStandingsMultiplier ?: "1x"
                    } else {
                        marketSelection.formattedStandingsMultiplier ?: "1x"
                    }
                )
            }

            // Relaunches when either the selection or its visibility flag changes. The 500 ms wait
            // delays the new number until after the fade-in has started.
            LaunchedEffectOnChanges(marketSelection, marketSelection.showMultiplier()) {
                delay(500L)
                // When no preformatted string exists, the raw multiplier is formatted through
                // formatMultiplier. The original value of a boosted selection passes through
                // orZero first because it is nullable, while standingsMultiplier is used directly.
                multiplierValue = if (marketSelection.isPromotionalBoostedMultiplier) {
                    marketSelection.formattedOriginalStandingsMultiplier
                        ?: formatMultiplier(
                            BigDecimal.valueOf(marketSelection.originalStandingsMultiplier.orZero()),
                            1,
                            false
                        )
                } else {
                    marketSelection.formattedStandingsMultiplier
                        ?: formatMultiplier(BigDecimal.valueOf(marketSelection.standingsMultiplier), 1, false)
                }
            }

            Row(
                modifier = Modifier
                    .animateContentSize(tween())
                    .width(Dimens.MultiplierRowSize),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MultiplierIcon(
                    marketSelection = marketSelection,
                    showMultiplier = showMultiplier,
                    color = color,
                    showMultiplierChangedTreatment = showIconTreatment,
                )

                MultiplierText(
                    formattedStandingsMultiplier = multiplierValue,
                    multiplierTreatment = multiplierTreatment,
                    animatedColor = animatedColor,
                    showNormal = marketSelection.isPromotionalBoostedMultiplier
                )

                // For a promotional boost, the row shows the original value via MultiplierText and
                // then the boosted formattedStandingsMultiplier beside it, so both numbers are
                // visible at once.
                if (marketSelection.isPromotionalBoostedMultiplier) {
                    Spacer(modifier = Modifier.width(Dimens.BoostedMultiplierSpacing))

                    // The color comes from the showMultiplierChangedTreatment parameter, which
                    // PickableSelectionButton fills with isSelected. A selected button therefore
                    // shows the boosted value in Palette.Secondary.
                    Text(
                        text = marketSelection.formattedStandingsMultiplier ?: "1x",
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(top = Dimens.BoostedMultiplierTopPadding),
                        style = TextStyle(
                            color = if (showMultiplierChangedTreatment) Palette.Secondary else Palette.Primary,
                            fontSize = Dimens.BoostedMultiplierFontSize,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = Fonts.Primary,
                            letterSpacing = Dimens.BoostedMultiplierLetterSpacing,
                            lineHeight = Dimens.BoostedMultiplierLineHeight
                        )
                    )
                }
            }
        }
    }
}

/**
 * Builds one selection button. The height depends on the pick experience, taps are blocked when
 * disabled, and the multiplier section is driven by color and flag state remembered here.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PickableSelectionButton(
    modifier: Modifier,
    isSelected: Boolean,
    isDisabled: Boolean,
    showMultiplierChanged: Boolean,
    marketSelection: ActiveSelection,
    marketCategory: MarketCategory,
    isPickExperience: Boolean,
    onSelectionClick: (ActiveSelection) -> Unit,
) {
    val style = if (isPickExperience) SelectionButtonStyle.PICK_EXPERIENCE else SelectionButtonStyle.PICK_SLIP
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current
    val contextHelper = remember { ContextHelper(context) }
    val buttonModifier = if (!isPickExperience) {
        modifier.height(Dimens.PickSlipButtonSize)
    } else {
        modifier.height(Dimens.PickExperienceButtonSize)
    }

    // Provides the all-zero-alpha ripple configuration to everything inside, so the clickable row
    // shows no visible ripple on press.
    CompositionLocalProvider(LocalRippleConfiguration provides buttonColors) {
        val baseColor = if (isSelected) Palette.Secondary else Palette.Primary
        // remember has no key, so the Animatable starts at the first base color. Later changes of
        // isSelected reach it only through the LaunchedEffect below.
        val multiplierChangedColor = remember { androidx.compose.animation.Animatable(baseColor) }
        val showMultiplierChangedTreatment = remember { mutableStateOf(false) }

        // Keyed on baseColor, so toggling selection jumps the animated color straight to the new
        // base color without animating. It also runs on first composition.
        LaunchedEffect(baseColor) {
            multiplierChangedColor.snapTo(baseColor)
        }

        // clickable with enabled = false ignores taps entirely, so neither the haptic nor the
        // callback fires for a disabled button.
        Row(
            modifier = buttonModifier.clickable(enabled = !isDisabled) {
                // The haptic is performed before the callback, so feedback is given even if
                // onSelectionClick triggers recomposition or navigation.
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onSelectionClick(marketSelection)
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            DynamicPlayerPickSelectionButton(
                showPrimaryIcon = isPickExperience,
                showSecondaryIcon = isSelected,
                isDisabled = isDisabled,
                marketCategory = marketCategory,
                currentSelection = marketSelection
            )
            // The same boolean state is passed as showMultiplier, and the animated color is passed
            // both as the Animatable and as its current value. The change treatment is fixed at
            // NONE, and the icon treatment follows showMultiplierChanged.
            MultiplierSection(
                marketSelection = marketSelection,
                showMultiplier = showMultiplierChangedTreatment,
                multiplierTreatment = TargetValueChange.NONE,
                animatedColor = multiplierChangedColor,
                color = multiplierChangedColor.value,
                showIconTreatment = showMultiplierChanged,
                showMultiplierChangedTreatment = isSelected
            )
        }
    }
}
