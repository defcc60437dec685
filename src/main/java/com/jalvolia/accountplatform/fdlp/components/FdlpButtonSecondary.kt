/*
 * Outlined Compose button for FDLP screens, sized and shaped like FdlpButtonPrimary, with a fixed
 * 1dp grey700 border and a container color chosen by the caller.
 */
package com.jalvolia.accountplatform.fdlp.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalvolia.accountplatform.core.clickhandling.clickableSingle
import com.jalvolia.accountplatform.fdlp.theme.Grey700 as grey700
import com.jalvolia.accountplatform.fdlp.theme.typography

@Composable
fun FdlpButtonSecondary(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    buttonText: String,
    buttonColor: Color = Color.Unspecified,
    textColor: Color = Color.Gray,
    onClick: () -> Unit,
) {
    // The click wrapper is remembered with onClick as its key and passed through
    // clickableSingle(). The border stays grey700 whether the button is enabled or not, and only
    // the container switches to grey700 when disabled.
    OutlinedButton(
        onClick = remember(onClick) { { onClick() } }.clickableSingle(),
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .height(IntrinsicSize.Max),
        enabled = enabled,
        shape = RoundedCornerShape(8),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
            disabledContainerColor = grey700,
        ),
        border = BorderStroke(1.dp, grey700),
    ) {
        // The label keeps textColor, which defaults to Color.Gray, in both the enabled and the
        // disabled state.
        Text(
            text = buttonText,
            color = textColor,
            textAlign = TextAlign.Center,
            style = typography.labelLarge,
        )
    }
}
