/*
 * Shows a black, pill-shaped banner with one line of the no-player-repeats error text. It takes no
 * parameters, so callers decide when to show it, and the wording comes only from the string
 * resource.
 */
package com.jalvolia.minotia.ui.lineupsummary

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.minotia.R
import theme.Colors
import theme.Montserrat

@Composable
fun LineupSummaryBannerErrorMessage() {
    Box(
        modifier = Modifier,
    ) {
        // The height is fixed at 32dp. Taking off 8dp of top and bottom padding leaves 16dp for
        // content, which exactly fits the text's 16sp line height at the default font scale.
        Row(
            modifier = Modifier
                .height(32.dp)
                .background(Color.Black, RoundedCornerShape(40.dp))
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With softWrap off and maxLines at 1, long or translated messages stay on one line
            // instead of needing more height than the fixed 32dp row gives.
            Text(
                text = stringResource(id = R.string.no_player_repeats_error_message),
                softWrap = false,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 12.sp,
                    color = Colors.Color_860000_100,
                    fontWeight = FontWeight(600),
                    fontFamily = Montserrat,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
            )
        }
    }
}
