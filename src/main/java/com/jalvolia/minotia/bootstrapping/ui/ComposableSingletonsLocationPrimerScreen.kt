/*
 * Supplies the continue button label for the location primer screen: one Text that loads a string
 * resource in bold, with the theme's button font size, line height and font family.
 */
package com.jalvolia.minotia.bootstrapping.ui

import androidx.compose.ui.res.stringResource
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts as MyPicksState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** Holds the content of the continue button on the location primer screen. */
object ComposableSingletonsLocationPrimerScreen {

    /**
     * LocationPrimerScreen passes this as its OutlinedButton content; the text is coloured with
     * AppColors.primaryBackground, so it contrasts with the button's buttonBackground fill.
     */
    @JvmStatic
    val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(2131886480),
            color = AppColors.primaryBackground,
            style = TextStyle(
                fontSize = Dimens.buttonFontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = MyPicksState.fontFamily,
                lineHeight = Dimens.buttonLineHeight,
            ),
        )
    }
}
