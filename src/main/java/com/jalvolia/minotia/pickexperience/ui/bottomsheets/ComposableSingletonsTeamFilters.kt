/*
 * Provides two shared spacer lambdas for lazy list items, each adding a vertical gap of the
 * theme's filter list spacing.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.minotia.ui.theme.Dimens as Tokens

object ComposableSingletonsTeamFiltersComposableKt {
  /**
   * The LazyItemScope receiver lets this be passed as an item's content in a lazy list.
   */
  @JvmField
  val lambda_1: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.height(Tokens.filterListSpacing))
  }

  /**
   * Draws the same gap as lambda_1 but is a separate instance.
   */
  @JvmField
  val lambda_2: @Composable LazyItemScope.() -> Unit = {
      Spacer(Modifier.height(Tokens.filterListSpacing))
  }
}
