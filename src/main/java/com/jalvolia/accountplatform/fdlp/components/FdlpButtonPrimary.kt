/*
 * Full-width filled Compose button for FDLP screens. Its container uses the theme's primary button
 * color, or grey700 when disabled, and its label switches to Color.Gray when disabled.
 */
package com.jalvolia.accountplatform.fdlp.components

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvolia.accountplatform.core.clickhandling.clickableSingle
import com.jalvolia.accountplatform.fdlp.config.FdlpTheme
import com.jalvolia.accountplatform.fdlp.theme.Grey700 as grey700
import com.jalvolia.accountplatform.fdlp.theme.typography

@Composable
fun FdlpButtonPrimary(
    modifier: Modifier = Modifier,
    isButtonEnabled: Boolean = true,
    buttonText: String,
    textColor: Color = Color.Unspecified,
    theme: FdlpTheme,
    onClick: () -> Unit,
) {
    // The click lambda is remembered with onClick as its key, so a new wrapper is built only when
    // the caller passes a different callback, and that wrapper goes through clickableSingle().
    // Height is at least 48dp, and RoundedCornerShape(8) with an Int gives corners of 8 percent.
    Button(
        onClick = remember(onClick) { { onClick() } }.clickableSingle(),
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .height(IntrinsicSize.Max),
        enabled = isButtonEnabled,
        shape = RoundedCornerShape(8),
        colors = ButtonDefaults.buttonColors(
            containerColor = theme.primaryButtonColor,
            disabledContainerColor = grey700,
        ),
    ) {
        // With the default Color.Unspecified, Text falls back to the style color or the ambient
        // content color.
        Text(
            text = buttonText,
            color = textColor.takeIf { isButtonEnabled } ?: Color.Gray,
            textAlign = TextAlign.Center,
            style = typography.labelLarge,
        )
    }
}
