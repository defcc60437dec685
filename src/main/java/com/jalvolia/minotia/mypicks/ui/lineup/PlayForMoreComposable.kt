/*
 * Draws a pill-shaped outlined button whose label comes from a string resource, with optional
 * icons beside it. PlayForMoreComposable passes a fixed label and currency icon to
 * RoundedButtonWithLeftIcon, which hands them to RoundedCornerButton. RoundedCornerButton lays out
 * the icons, drawn by RoundCornerButtonImage, and the text in one row.
 */
package com.jalvolia.minotia.mypicks.ui.lineup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.jalvolia.minotia.R
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
internal fun PlayForMoreComposable(modifier: Modifier, onClick: () -> Unit) {
    // The trailing lambda wraps onClick, so each tap on the button calls the caller's handler.
    RoundedButtonWithLeftIcon(
        buttonTitle = R.string.lineup_card_play_for_more,
        contentDescription = "Currency Icon", // TODO: hard-coded strings. convert to strings.xml
        modifier = modifier,
        leftIcon = R.drawable.ic_currency_dollar
    ) { onClick() }
}

/**
 * Draws every icon at Dimens.iconSize, whatever the drawable's own size, so icons on both sides of
 * the label match.
 */
@Composable
fun RoundCornerButtonImage(
    contentDescription: String,
    @DrawableRes id: Int
) {

    Image(
        painter = painterResource(id = id),
        contentDescription = contentDescription,
        modifier = Modifier.size(Dimens.iconSize)
    )
}

/**
 * RoundedCornerShape(50) means 50 percent of the shorter side, which makes both ends fully round.
 * Passing border = null drops the outline, so only Colors.buttonBackground marks the button's
 * edge.
 */
@Composable
fun RoundedCornerButton(
    @StringRes buttonTitle: Int,
    contentDescription: String,
    modifier: Modifier,
    @DrawableRes leftIcon: Int? = null,
    @DrawableRes rightIcon: Int? = null,
    onClick: () -> Unit
) {

    OutlinedButton(
        onClick = onClick,
        modifier = modifier.wrapContentSize(),
        shape = RoundedCornerShape(50),
        border = null,
        colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Colors.buttonBackground),
        contentPadding = PaddingValues(horizontal = Dimens.buttonHorizontalPadding, vertical = Dimens.smallSpacing)
    ) {
        // Centering vertically keeps the icons aligned with the text when they differ in height.
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer is drawn only with the icon, so a button with no left icon has no leading
            // gap.
            leftIcon?.let {
                RoundCornerButtonImage(id = it, contentDescription = contentDescription)
                Spacer(modifier = Modifier.width(Dimens.smallSpacing))
            }
            Text(
                text = stringResource(id = buttonTitle),
                style = TextStyle(
                    color = Colors.buttonText,
                    fontSize = Dimens.buttonTextSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Fonts.buttonFontFamily,
                    lineHeight = Dimens.buttonLineHeight
                )
            )
            // The spacer comes before the right icon so the gap sits between the label and the
            // icon. This icon uses the same contentDescription as the left icon.
            rightIcon?.let {
                Spacer(modifier = Modifier.width(Dimens.smallSpacing))
                RoundCornerButtonImage(id = it, contentDescription = contentDescription)
            }
        }
    }
}

@Composable
fun RoundedButtonWithLeftIcon(
    @StringRes buttonTitle: Int,
    contentDescription: String? = null,
    modifier: Modifier,
    @DrawableRes leftIcon: Int,
    onClick: () -> Unit
) {
    // A null contentDescription becomes an empty string here. No rightIcon is passed, so it keeps
    // its null default and only the left icon is drawn.
    RoundedCornerButton(
        buttonTitle = buttonTitle,
        contentDescription = contentDescription ?: "",
        modifier = modifier,
        leftIcon = leftIcon
    ) {
        onClick()
    }
}
