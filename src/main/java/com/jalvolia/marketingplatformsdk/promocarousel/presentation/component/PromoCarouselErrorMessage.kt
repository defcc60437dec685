/*
 * Shows a centered two-line error notice for the promo carousel, with both lines read from string
 * resources and colors the caller can override.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.jalvolia.marketingplatformsdk.R
import com.minotia.ui.theme.Colors as EnvironmentDependencies

/**
 * Primary text defaults to white and secondary text to the theme's textSecondary color, so callers
 * pass colors only when the background needs something else.
 */
@Composable
internal fun PromoCarouselErrorMessage(
    modifier: Modifier = Modifier,
    primaryTextColor: Color = Color.White,
    secondaryTextColor: Color = EnvironmentDependencies.textSecondary
) {
    // Width is filled before centering, so both lines center against the full available width.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.promo_carousel_error_message_primary),
            style = TextStyle(
                color = primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Default,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center
            )
        )
        // The secondary line is smaller (12sp on a 16sp line height versus 14sp on 18sp) and uses
        // the serif family.
        Text(
            text = stringResource(id = R.string.promo_carousel_error_message_secondary),
            style = TextStyle(
                color = secondaryTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.Serif,
                lineHeight = 16.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
