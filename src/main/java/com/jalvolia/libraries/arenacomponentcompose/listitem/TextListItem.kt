/*
 * Renders one line of text inside a ListItem. The divider, the click enabling and the click
 * handler are passed straight to ListItem, and this function sets only the text's padding, color
 * and placement.
 */
package com.jalvolia.libraries.arenacomponentcompose.listitem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
public fun TextListItem(
    text: String,
    modifier: Modifier = Modifier,
    padding: Dp = Dimens.defaultPadding,
    showDivider: Boolean = true,
    clickable: Boolean = true,
    textColor: Color = Colors.defaultTextColor,
    onClick: () -> Unit = {},
) {
    ListItem(
        modifier = modifier,
        showDivider = showDivider,
        clickable = clickable,
        onClick = onClick,
    ) {
        // The full-width Box gives the text the whole row to sit in, so CenterStart pins it to the
        // start edge and centers it vertically instead of the Box shrinking to the text's width.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .padding(padding)
                    .align(Alignment.CenterStart),
                color = textColor,
            )
        }
    }
}
