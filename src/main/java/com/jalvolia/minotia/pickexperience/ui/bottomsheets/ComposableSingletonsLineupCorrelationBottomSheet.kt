/*
 * Provides two shared composable lambdas for a bottom sheet: a close icon tinted with the theme
 * close color, and a remove image. Both are sized from theme dimensions.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as Tokens

object ComposableSingletonsLineupCorrelationBottomSheetKt {
  /**
   * Has no receiver, so it fits any plain composable slot, such as an icon button's content.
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
   * Image applies no tint, so the drawable keeps its own colors; the RowScope receiver fits
   * row-scoped content such as a button body.
   */
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = {
      Image(
          painter = painterResource(2131231299),
          contentDescription = "Remove Button",
          modifier = Modifier.size(Tokens.removeIconSize),
      )
  }
}
