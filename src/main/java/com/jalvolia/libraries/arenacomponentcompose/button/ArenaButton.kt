/*
 * A Material (not Material 3) Button with the UI kit's corner radius from
 * EnvironmentDependencies.buttonCornerRadius and plain text content in the theme's button text
 * style.
 */
package com.jalvolia.libraries.arenacomponentcompose.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.minotia.ui.theme.Dimens as EnvironmentDependencies

/** The UI kit's primary button: a filled button showing [text]. */
@Composable
fun ArenaButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(EnvironmentDependencies.buttonCornerRadius),
    ) {
        Text(text = text)
    }
}
