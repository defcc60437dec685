package com.minotia.ui.buttons

import androidx.compose.ui.draw.scale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * A customizable button that displays the given text and optional winnings text.
 *
 * @param modifier Modifier for styling and layout
 * @param contentPadding Padding around the button content
 * @param text The main text to display on the button
 * @param winningsText Optional secondary text (e.g. potential winnings)
 * @param isEnabled Whether the button is interactive
 * @param backgroundColor Button background color
 * @param isLoading Whether to show loading state
 * @param loadingText Text to show during loading
 * @param onClick Callback when button is clicked
 */
@Composable
fun PickSlipButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = EnvironmentDependencies.horizontalPadding,
        vertical = EnvironmentDependencies.spacing
    ),
    text: String,
    winningsText: String? = null,
    isEnabled: Boolean,
    backgroundColor: Color,
    isLoading: Boolean = false,
    loadingText: String = "",
    onClick: () -> Unit = {}
) {
    val showLoading = isLoading
    // Clicks are blocked while loading even when isEnabled is true, so a repeated tap cannot start
    // a second submission.
    val enabledForButton = isEnabled && !isLoading
    // While loading, the loading text takes the place of the main text instead of appearing beside
    // it; with the default empty loadingText only the indicator is visible.
    val displayText = if (showLoading) loadingText else text

    // The disabled background comes from AppColors whatever backgroundColor is passed in, so it
    // also covers the loading state.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabledForButton,
        shape = RoundedCornerShape(EnvironmentDependencies.spacing),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            disabledBackgroundColor = AppColors.buttonBackgroundDisabled
        ),
        contentPadding = contentPadding
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Loading indicator sits beside the main text
            Row {
                if (showLoading) {
                    // The indicator goes before the text in the same Row, so the text moves
                    // sideways when loading starts and stops.
                    BrandedCircularLoadingIndicator(
                        modifier = Modifier
                            .padding(horizontal = EnvironmentDependencies.spacing)
                            .scale(0.6f)
                    )
                }
                Text(
                    text = displayText,
                    color = if (isEnabled) AppColors.buttonText else AppColors.buttonTextDisabled,
                    style = TextStyle(
                        fontSize = EnvironmentDependencies.primaryTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MyPicksState.fontFamily,
                        lineHeight = EnvironmentDependencies.primaryLineHeight
                    )
                )
            }
            // Winnings are hidden while loading, which leaves only the loading indicator and
            // loadingText. A null winningsText also drops this row, so the button shows a single
            // line.
            if (!showLoading && winningsText != null) {
                Row {
                    Text(
                        text = winningsText,
                        color = if (isEnabled) AppColors.buttonText else AppColors.buttonTextDisabled,
                        style = TextStyle(
                            fontSize = EnvironmentDependencies.secondaryTextSize,
                            fontWeight = FontWeight.Normal,
                            fontFamily = MyPicksState.fontFamily,
                            lineHeight = EnvironmentDependencies.secondaryLineHeight
                        )
                    )
                }
            }
        }
    }
}
