/*
 * Provides one shared close icon lambda, tinted and sized from theme tokens.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as Tokens

object ComposableSingletonsProjectionChangedBottomsheetKt {
  /**
   * The content description comes from a string resource, so it is resolved against the current
   * configuration, unlike the literal descriptions on the other close icons.
   */
  @JvmField
  val lambda_1: @Composable () -> Unit = {
      Icon(
          painter = painterResource(2131231030),
          contentDescription = stringResource(2131886214),
          modifier = Modifier.size(Tokens.closeIconSize),
          tint = AppColors.closeIconTint,
      )
  }
}
