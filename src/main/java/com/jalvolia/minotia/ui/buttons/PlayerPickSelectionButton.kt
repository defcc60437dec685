/*
 * Draws one pick button, a more or a less choice, whose look follows its selected and disabled
 * flags. PlayerPickSelectionButton builds the outlined frame, size, border, background and click
 * behaviour, and hands its inside to DynamicPlayerPickSelectionButton. That function places an
 * indicator icon and an optional label. DynamicIndicatorIcon picks the icon's painter. Terms and
 * icon sources come from the optional PlayerPickStatIndicatorDetail, with bundled arrows and the
 * button type's own text as fallbacks.
 */
package com.jalvolia.minotia.ui.buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.m
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.w
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.jalvolia.utils.rememberClickHandler
import com.minotia.model.playerpicks.PlayerPickStatIndicatorDetail
import preferences.PreferencesManager
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun PlayerPickSelectionButton(
    isButtonSelected: Boolean,
    isButtonDisabled: Boolean,
    buttonType: PickButtonType,
    showText: Boolean,
    playerPickStatIndicator: PlayerPickStatIndicatorDetail? = null,
    onClick: (type: PickButtonType) -> Unit = { _ -> }
) {
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current
    // remember builds the manager once for this composition instead of on every recomposition.
    val preferencesManager = remember { PreferencesManager(context) }

    // Icon-only buttons are a 32dp square. With a label they are 30dp high and take 40% of the
    // available width.
    val modifier =
        if (!showText) {
            Modifier
                .height(32.dp)
                .width(32.dp)
        } else Modifier
            .height(30.dp)
            .fillMaxWidth(0.4f)

    // Presses on this button draw their ripple from PickButtonRippleTheme instead of the
    // surrounding theme.
    CompositionLocalProvider(
        LocalRippleTheme provides PickButtonRippleTheme
    ) {
        // When the button is both selected and disabled, it has no border and uses
        // pickBackgroundSelectedDisabled. Otherwise it has a 1dp border, pickContent when selected
        // and pickBorder when not.
        OutlinedButton(
            rememberClickHandler {
                onClick(buttonType)
                // onClick runs first. The long-press vibration follows only when the stored haptic
                // setting reads as true, so turning the setting off silences it without affecting
                // the click.
                if (preferencesManager.getHapticFeedbackSetting().toBoolean()) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            },
            modifier = modifier,
            enabled = !isButtonDisabled,
            shape = RoundedCornerShape(8.dp),
            border =
            if (isButtonSelected && isButtonDisabled) null
            else BorderStroke(
                width = 1.dp,
                color = if (isButtonSelected) Colors.pickContent
                else Colors.pickBorder
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor =
                if (isButtonSelected && isButtonDisabled) Colors.pickBackgroundSelectedDisabled
                else if (isButtonSelected) w.e
                else w.j
            ),
            contentPadding = PaddingValues(
                Dimens.buttonPadding,
            ),
            content = {
                DynamicPlayerPickSelectionButton(
                    buttonType = buttonType,
                    showText = showText,
                    indicatorDetail = playerPickStatIndicator,
                    isButtonSelected = isButtonSelected,
                    isButtonDisabled = isButtonDisabled
                )
            }
        )
    }
}

/**
 * The painter is chosen in priority order. The default drawable comes first when showDefaultIcon
 * is set, then a nonzero drawable id, then an image loaded from iconUrl that shows defaultIcon
 * while it loads.
 */
@Composable
fun DynamicIndicatorIcon(
    showDefaultIcon: Boolean,
    @DrawableRes icon: Int,
    iconUrl: String?,
    @DrawableRes defaultIcon: Int,
    contentDescription: String,
    colorFilter: ColorFilter,
) {
    val painter = when {
        showDefaultIcon -> painterResource(id = defaultIcon)
        // Resource ids are never 0, so 0 means no bundled icon. For example, showDefaultIcon false
        // with icon 0 falls through to the remote load.
        icon != 0 -> painterResource(id = icon)
        else -> rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(iconUrl)
                .placeholder(defaultIcon)
                .build(),
        )
    }
    Image(
        painter = painter,
        contentDescription = contentDescription,
        colorFilter = colorFilter,
        modifier = Modifier.Companion
            .size(Dimens.iconSize)
    )
}

/**
 * For BUTTON_MORE the icon sits before the label, and for BUTTON_LESS it sits after. A spacer
 * separates the two only when the label is shown.
 */
@Composable
fun DynamicPlayerPickSelectionButton(
    buttonType: PickButtonType,
    showText: Boolean,
    isButtonSelected: Boolean,
    isButtonDisabled: Boolean,
    indicatorDetail: PlayerPickStatIndicatorDetail?
) {
    if (buttonType == PickButtonType.BUTTON_MORE) {
        // With no indicator detail, the bundled up arrow is shown. The remote variant follows
        // state, and disabled takes precedence: disabled uses disabledIconUrl, otherwise selected
        // uses secondaryIconUrl, otherwise primaryIconUrl. The tint below follows the same order.
        DynamicIndicatorIcon(
            showDefaultIcon = indicatorDetail == null,
            icon = m.M(indicatorDetail?.moreIndicatorIcon),
            iconUrl = if (isButtonDisabled) indicatorDetail?.moreIndicatorIconUrl?.disabledIconUrl
            else if (isButtonSelected) indicatorDetail?.moreIndicatorIconUrl?.secondaryIconUrl
            else indicatorDetail?.moreIndicatorIconUrl?.primaryIconUrl,
            defaultIcon = R.drawable.psx_arrow_up,
            contentDescription = stringResource(R.string.pick_arrow_up_desc),
            colorFilter = if (isButtonDisabled) {
                ColorFilter.tint(
                    Colors.pickContentDisabled,
                    BlendMode.Companion.SrcIn
                )
            } else if (isButtonSelected) {
                ColorFilter.tint(
                    Colors.pickContentSelected,
                    BlendMode.Companion.SrcIn
                )
            } else {
                ColorFilter.tint(
                    Colors.pickContent,
                    BlendMode.Companion.SrcIn
                )
            }
        )

        if (showText) {
            Spacer(modifier = Modifier.Companion.size(Dimens.iconSpacing))
        }
    }
    // The label falls back to buttonType.buttonText when there is no detail or its term is null.
    // Its colour checks selected before disabled, so a selected, disabled button shows
    // pickContentSelected text beside a pickContentDisabled icon.
    if (showText) {
        Text(
            text = (if (buttonType == PickButtonType.BUTTON_MORE) indicatorDetail?.moreTerm
            else indicatorDetail?.lessTerm) ?: buttonType.buttonText,
            color = if (isButtonSelected) Colors.pickContentSelected else if (isButtonDisabled) Colors.pickContentDisabled else Colors.pickContent,
            fontSize = Dimens.buttonTextSize,
            fontFamily = Fonts.buttonFontFamily,
            fontWeight = Dimens.buttonTextWeight,
            letterSpacing = Dimens.buttonLetterSpacing
        )
    }
    // Any type other than BUTTON_MORE or BUTTON_LESS gets no icon, only the label when showText is
    // on.
    if (buttonType == PickButtonType.BUTTON_LESS) {
        if (showText) {
            Spacer(modifier = Modifier.Companion.size(Dimens.iconSpacing))
        }
        // This mirrors the more branch, using the down arrow and the less fields of the indicator
        // detail.
        DynamicIndicatorIcon(
            showDefaultIcon = indicatorDetail == null,
            icon = m.M(indicatorDetail?.lessIndicatorIcon),
            iconUrl = if (isButtonDisabled) indicatorDetail?.lessIndicatorIconUrl?.disabledIconUrl
            else if (isButtonSelected) indicatorDetail?.lessIndicatorIconUrl?.secondaryIconUrl
            else indicatorDetail?.lessIndicatorIconUrl?.primaryIconUrl,
            defaultIcon = R.drawable.psx_arrow_down,
            contentDescription = stringResource(R.string.pick_arrow_down_desc),
            colorFilter = if (isButtonDisabled) {
                ColorFilter.tint(
                    Colors.pickContentDisabled,
                    BlendMode.Companion.SrcIn
                )
            } else if (isButtonSelected) {
                ColorFilter.tint(
                    Colors.pickContentSelected,
                    BlendMode.Companion.SrcIn
                )
            } else {
                ColorFilter.tint(
                    Colors.pickContent,
                    BlendMode.Companion.SrcIn
                )
            }
        )
    }
}
