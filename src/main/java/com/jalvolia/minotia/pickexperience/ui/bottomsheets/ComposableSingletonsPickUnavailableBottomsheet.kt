/*
 * Provides two shared composable lambdas for a bottom sheet: a close icon and a centered button
 * label. Both are sized and styled from theme tokens.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Dimens as Tokens

object ComposableSingletonsPickUnavailableBottomsheetKt {
  /**
   * Uses the same drawable, size, tint and literal "Close" description as the close icon in the
   * lineup correlation sheet.
   */
  @JvmField
  val lambda_1: @Composable () -> Unit = {
      Icon(
          painter = painterResource(2131231030),
          contentDescription = "Close",
          modifier = Modifier.size(Tokens.closeIconSize),
          tint = AppColors.closeIconTint,
      )
  }

  /**
   * Unlike the fill-rate label, the color is set inside TextStyle; Text falls back to the style's
   * color when no color argument is given, so the result is the same.
   */
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(2131886806),
          style = TextStyle(
              color = AppColors.unavailableButtonText,
              fontSize = Tokens.buttonFontSize,
              fontWeight = Tokens.buttonFontWeight,
              fontFamily = Fonts.buttonFontFamily,
              textAlign = TextAlign.Center,
              lineHeight = Tokens.buttonLineHeight,
          ),
      )
  }
}
