/*
 * Holds one composable lambda that draws a button label from a string resource, centered, in the
 * theme's button font, size, weight and line height. As an object field it is created once and
 * shared across compositions.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Dimens as Tokens

object ComposableSingletonsContestFillRateKt {
  /**
   * The RowScope receiver fits row-scoped content slots such as a Material Button's content; the
   * color argument is passed to Text directly.
   */
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(2131886269),
          color = AppColors.fillRateButtonText,
          style = TextStyle(
              fontSize = Tokens.buttonFontSize,
              fontWeight = Tokens.buttonFontWeight,
              fontFamily = Fonts.buttonFontFamily,
              textAlign = TextAlign.Center,
              lineHeight = Tokens.buttonLineHeight,
          ),
      )
  }
}
