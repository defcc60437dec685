/*
 * Draws one bulleted warning line for the pick slip sheet in the caller's color.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts

/**
 * One lineup warning under the pick slip: a bullet and [text], both in [color]. The same look as
 * `WarningMessage` of the pick slip review (PickSlipReview.kt).
 */
@Composable
fun PickSlipReviewWarningText(text: String, color: Color) {
    // One style serves both the bullet and the text, so they share color, font size, font and line
    // height.
    val style = TextStyle(color = color, fontSize = Dimens.fontSizeBody, fontFamily = Fonts.regular, lineHeight = Dimens.lineHeightBody)
    Row(horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall)) {
        Text(text = stringResource(R.string.bullet_point), style = style)
        // The bottom padding is on the text alone and spaces stacked warnings apart, while
        // spacedBy sets the gap between the bullet and the text.
        Text(text = text, modifier = Modifier.padding(bottom = Dimens.paddingSmall), style = style)
    }
}
