/*
 * Supplies the label for the location permission screen's button: one Text that loads a string
 * resource and styles it with the theme's button font size, line height and font family at light
 * weight, coloured with ThemeColors.buttonText.
 */
package com.jalvolia.minotia.bootstrapping.ui

import androidx.compose.ui.res.stringResource
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts as MyPicksState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.minotia.ui.theme.ThemeColors

/** Holds the content of the button on the location permission screen. */
object ComposableSingletonsLocationPermissionScreen {

    /**
     * Typed as a RowScope content lambda so a button can take it directly as its content slot;
     * being one stored value on an object, every use shares the same instance.
     */
    @JvmStatic
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886164),
            color = ThemeColors.buttonText,
            style = TextStyle(
                fontSize = Dimens.buttonFontSize,
                fontWeight = FontWeight.Light,
                fontFamily = MyPicksState.fontFamily,
                lineHeight = Dimens.buttonLineHeight,
            ),
        )
    }
}
