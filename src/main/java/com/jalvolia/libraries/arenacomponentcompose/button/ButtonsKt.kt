package com.jalvolia.libraries.arenacomponentcompose.button

import com.minotia.ui.theme.Colors as ArenaColors
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.libraries.arenacomponentcompose.R

/**
 * Composable function to render a simple text button with an arrow on the right
 *
 * @param modifier: used to pass in any other modifiers
 * @param buttonText: label for the button
 * @param clickEvent: function to trigger when button is pressed
 * @param isEnabled: flag for if action is enabled. If false it renders as disabled.
 * @param isLoading: shows a progress indicator instead of the arrow when true
 */
@Composable
fun ButtonWithArrow(
    modifier: Modifier = Modifier,
    buttonText: String,
    clickEvent: () -> Unit,
    isEnabled: Boolean = true,
    isLoading: Boolean = false
) {
    // When disabled, the border and the background share the same fill color, so the outline
    // blends into the button.
    val colorOfButton = if (isEnabled) ArenaColors.buttonBorder else ArenaColors.disabledFill
    TextButton(
        onClick = { clickEvent.invoke() },
        modifier = modifier
            .border(EnvironmentDependencies.borderWidth, colorOfButton, RoundedCornerShape(EnvironmentDependencies.cornerRadius))
            .background(if (isEnabled) ArenaColors.buttonBackground else ArenaColors.disabledFill, RoundedCornerShape(EnvironmentDependencies.cornerRadius)),
        enabled = isEnabled
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = EnvironmentDependencies.spacingMedium)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // SpaceBetween pushes the label to the start and the caret or spinner to the end of
            // the full-width row.
            Text(
                text = buttonText,
                style = TextStyle(
                    fontSize = EnvironmentDependencies.bodyFontSize,
                    color = if (isEnabled) ArenaColors.textPrimary else ArenaColors.textDisabled,
                    fontWeight = FontWeight.Bold,
                    fontFamily = MyPicksState.fontFamily,
                    lineHeight = EnvironmentDependencies.bodyLineHeight
                )
            )
            // Loading only swaps the caret for a spinner; the button stays clickable unless
            // isEnabled is also false.
            if (isLoading) {
                // The spinner uses the same size as the horizontal padding so the row keeps its
                // height between the loading and idle states.
                CircularProgressIndicator(
                    modifier = Modifier.size(EnvironmentDependencies.spacingMedium),
                    color = ArenaColors.textPrimary,
                    strokeWidth = EnvironmentDependencies.progressStrokeWidth
                )
            } else {
                val caretDrawable = painterResource(id = R.drawable.ic_caret)
                Image(
                    painter = caretDrawable,
                    contentDescription = "Caret",
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(if (isEnabled) ArenaColors.textPrimary else ArenaColors.textDisabled, BlendMode.SrcIn)
                )
            }
        }
    }
}

/**
 * Composable button component with specified color fill
 *
 * @param text: label for the button
 * @param color: color of the button's fill
 * @param modifier: used to pass in any other modifiers
 * @param contentPadding: padding values for the button
 * @param onClick: function to trigger when button is pressed
 * @param textStyle: object of type TextStyle containing text modification options
 * @param shape: adjusts size and borders of the button
 * @param elevation: elevation of the button, passed in with the appropriate ButtonElevation
 */
@Composable
fun ColoredButton(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit = {},
    textStyle: TextStyle = TextStyle.Default,
    shape: Shape = RoundedCornerShape(EnvironmentDependencies.buttonCornerRadius),
    elevation: ButtonElevation? = ButtonDefaults.elevation()
) {
    // Only the enabled background is overridden; the disabled colors and content color come from
    // ButtonDefaults.buttonColors. A null elevation draws the button flat.
    Button(
        contentPadding = contentPadding,
        shape = shape,
        elevation = elevation,
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color
        )
    ) {
        Text(
            text = text,
            style = textStyle
        )
    }
}

/**
 * Composable text button component with specified color fill
 *
 * @param text: label for the button
 * @param textColor: color of the text
 * @param color: color of the button's fill
 * @param modifier: used to pass in any other modifiers
 * @param textStyle: object of type TextStyle containing text modification options
 * @param contentPadding: padding values for the button
 * @param onClick: function to trigger when button is pressed
 */
@Composable
fun ColoredTextButton(
    text: String,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    textStyle: TextStyle? = TextStyle(),
    contentPadding: PaddingValues? = null,
    onClick: () -> Unit = {}
) {
    // A null contentPadding means the tighter text-button padding of ButtonDefaults, not the
    // regular button padding used by ColoredButton.
    Button(
        contentPadding = contentPadding ?: ButtonDefaults.TextButtonContentPadding,
        shape = RoundedCornerShape(EnvironmentDependencies.cornerRadius),
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = color),
    ) {
        // Text's own color argument wins over the color inside style, so textColor always applies,
        // even when a custom textStyle carries a different color. A null textStyle falls back to a
        // plain style that only sets the font family; the default empty TextStyle() is not null
        // and so skips that fallback.
        Text(
            text = text,
            color = textColor,
            style = textStyle ?: TextStyle(
                fontFamily = MyPicksState.fontFamily
            )
        )
    }
}
