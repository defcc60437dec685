/*
 * Defines two composable lambdas that each draw a snackbar icon: a check icon filled with
 * gradientBrush, and a warning icon tinted with a theme color.
 */
package com.jalvolia.libraries.arenacomponentcompose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import com.minotia.ui.theme.Colors

// Extracted Composable lambdas
internal val snackbarCheckIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.dk_ic_checkbox_24),
        contentDescription = "Check Icon",
        // The translucent layer draws offscreen, so the gradient lands only on the icon's pixels
        modifier = Modifier
            .graphicsLayer(alpha = 0.99f)
            .drawWithCache {
                // onDrawWithContent replaces the default drawing, so the icon shows only because
                // drawContent is called here.
                onDrawWithContent {
                    drawContent()
                    // SrcAtop keeps the icon's alpha, so transparent pixels stay empty, and
                    // drawing the rect before drawContent would leave nothing to blend onto.
                    drawRect(gradientBrush, blendMode = BlendMode.SrcAtop)
                }
            }
    )
}

/**
 * Unlike the check icon, this one uses only Icon's tint, with no layer or blending.
 */
internal val snackbarWarningIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.dk_warning_red_default),
        contentDescription = "Warning Icon",
        modifier = Modifier,
        tint = Colors.warningIconTint
    )
}
