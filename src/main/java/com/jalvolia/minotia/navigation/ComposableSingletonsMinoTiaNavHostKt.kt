/*
 * Holds composable lambdas as single shared instances: a sheet button's text, a second sheet's
 * text built from its back stack entry's arguments, and a themed icon. Theme colours and
 * dimensions come from ThemeColors and ThemeDimens.
 */
package com.jalvolia.minotia.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import theme.ThemeColors
import theme.ThemeDimens

internal object ComposableSingletonsMinoTiaNavHostKt {

    val sheetOneButtonContent: @Composable RowScope.() -> Unit = {
        Text("SHEET CONTENT 1. Tap to open sheet 2 with parameter", color = ThemeColors.primaryContent)
    }

    /**
     * Shows "null" inside the brackets when the entry has no arguments or no "myParam" string.
     */
    val sheetTwoContent: @Composable (NavBackStackEntry) -> Unit = { entry ->
        val bundle = entry.arguments
        Text(
            "SHEET CONTENT 2. Passed param is = [${bundle?.getString("myParam")}]",
            color = ThemeColors.primaryContent
        )
    }

    val iconContent: @Composable () -> Unit = {
        val modifier = Modifier.size(ThemeDimens.iconSize)
        val painter = painterResource(2131231030)
        val tint = ThemeColors.primaryContent
        Icon(painter, stringResource(2131886178), modifier, tint)
    }
}
