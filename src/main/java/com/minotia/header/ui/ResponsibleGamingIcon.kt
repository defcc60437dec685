/*
 * Draws the header's responsible-gaming badge as a clickable icon that calls back to its caller.
 */
package com.minotia.header.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.minotia.R

/** The responsible-gaming badge of the header; a click opens the responsible-gaming page. */
@Composable
fun ResponsibleGamingIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Color.Unspecified leaves the drawable's own colours untinted. The content description gives
    // screen readers the badge's label.
    Icon(
        painter = painterResource(R.drawable.ic_responsible_gaming),
        contentDescription = stringResource(R.string.header_responsible_gaming),
        modifier = modifier.clickable(onClick = onClick),
        tint = Color.Unspecified,
    )
}
