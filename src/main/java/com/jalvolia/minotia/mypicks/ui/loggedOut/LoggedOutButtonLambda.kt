package com.jalvolia.minotia.mypicks.ui.loggedOut

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import theme.ColorTokens
import theme.FontTokens
import theme.StyleTokens

// Content of the logged-out screen's outlined button
val loggedOutButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(2131886485),
        style = TextStyle(
            fontSize = StyleTokens.buttonFontSize,
            fontFamily = FontTokens.buttonFontFamily,
            fontWeight = FontWeight.Medium,
            lineHeight = StyleTokens.buttonLineHeight,
        ),
        color = ColorTokens.buttonText,
    )
}
