/*
 * Hand-built button: a Row that takes a gradient brush and a shape instead of a Material Button,
 * so any Brush can fill it.
 */
package com.jalvolia.libraries.arenacomponentcompose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** A button filled with [brush] in [shape], its [content] centred in a row. */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    shape: Shape,
    brush: Brush,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    content: @Composable RowScope.() -> Unit,
) {
    // Order matters here. clip comes first so the background and the click ripple stay inside the
    // shape, and padding comes after clickable so the padded area is tappable while the content is
    // inset.
    Row(
        modifier = modifier
            .clip(shape)
            .background(brush, shape)
            .clickable(onClick = onClick)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
