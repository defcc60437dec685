/*
 * Lays out a header as a single horizontal row: a styled, localized text label followed by a
 * fixed-size icon button whose content comes from SubtitleHeaderComposableSingletons. Both the
 * text and the button send taps to the same optional callback. With no callback, both stay
 * tappable but do nothing.
 */
package com.minotia.ui.headers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.minotia.ui.theme.Dimens.iconSize
import com.minotia.ui.theme.Fonts.subtitleFontFamily
import com.minotia.ui.theme.Dimens.subtitleFontSize
import com.minotia.ui.theme.Dimens.subtitleLineHeight
import com.minotia.ui.theme.Colors.subtitleTextColor
import com.minotia.ui.theme.Dimens.textEndPadding

/**
 * Full-width header row with a subtitle text followed by an info icon button.
 * Clicking either the text or the icon invokes [onOpenInfoDialog], if set.
 */
@Composable
fun SubtitleHeaderComposable(
    headerText: Int,
    modifier: Modifier = Modifier,
    onOpenInfoDialog: (() -> Unit)? = null
) {
    // The row fills the width before the caller's modifier is chained on, so callers add to this
    // layout rather than replace it.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // headerText must be a string resource ID, since it is resolved here; the end padding
        // separates the label from the icon.
        Text(
            text = stringResource(headerText),
            modifier = Modifier
                .padding(end = textEndPadding)
                .clickable { onOpenInfoDialog?.invoke() },
            style = TextStyle(
                color = subtitleTextColor,
                fontSize = subtitleFontSize,
                fontFamily = subtitleFontFamily,
                lineHeight = subtitleLineHeight
            )
        )
        // The icon content is a lambda held in an object, so every header reuses that one
        // instance.
        IconButton(
            onClick = { onOpenInfoDialog?.invoke() },
            modifier = Modifier.size(iconSize),
            content = SubtitleHeaderComposableSingletons.infoIconLambda
        )
    }
}
