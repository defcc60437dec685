/*
 * Provides two composable content lambdas that take RowScope as receiver, so they can only be
 * invoked inside a row-like scope. One draws a single label in the primary-button colour. The
 * other draws an icon followed by a label in the secondary-button colour. Both labels build the
 * same TextStyle from theme size, line height, weight and font family, so a style change made to
 * only one lambda makes the two labels differ.
 */
package com.jalvolia.minotia.pickexperience.ui.submissionlayover

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.theme.Colors as ColorPalette
import com.minotia.ui.theme.Fonts
import com.minotia.ui.theme.Dimens as Spacing

/**
 * The label is looked up from a string resource by numeric id during composition, so it follows
 * the current locale.
 */
internal val buttonTextContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(2131886570),
        color = ColorPalette.onPrimaryButton,
        style = TextStyle(
            fontSize = Spacing.buttonFontSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Fonts.primary,
            lineHeight = Spacing.buttonLineHeight,
        ),
    )
}

/**
 * The enclosing row places the icon and text side by side, and the text's start padding sets the
 * gap between them. Because padding follows size, the icon keeps the iconSize box and its drawn
 * glyph shrinks inside that box.
 */
internal val reuseLineupButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(2131231316),
        contentDescription = "reuse lineup icon",
        modifier = Modifier
            .size(Spacing.iconSize)
            .padding(Spacing.SegmentedProgressBar_SpaceVerticalPadding),
        tint = ColorPalette.onSecondaryButton,
    )
    Text(
        text = stringResource(2131886877),
        modifier = Modifier.padding(start = Spacing.iconTextSpacing),
        color = ColorPalette.onSecondaryButton,
        style = TextStyle(
            fontSize = Spacing.buttonFontSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Fonts.primary,
            lineHeight = Spacing.buttonLineHeight,
        ),
    )
}
