/*
 * Draws an outlined secondary button: a Material 3 Button with a transparent fill, a 1 dp border
 * in the theme foreground colour and rounded corners, holding centred text.
 */
package com.jalvolia.marketingplatformsdk.core.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.AppTheme

@Composable
public fun MPSecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // onClick and modifier pass straight through, so callers set size and placement. Only
    // containerColor is overridden; the other button colours keep their ButtonDefaults values.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(8),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
        ),
        border = BorderStroke(1.dp, AppColors.foreground),
    ) {
        // bodyM is merged with a TextStyle that sets only colour and alignment, so those two
        // replace the theme values while the rest of bodyM stays.
        Text(
            text = text,
            style = AppTheme.typography.bodyM.merge(
                TextStyle(
                    color = AppColors.textPrimary,
                    textAlign = TextAlign.Center,
                ),
            ),
        )
    }
}
