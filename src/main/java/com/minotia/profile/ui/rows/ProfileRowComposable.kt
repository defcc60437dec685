/*
 * Draws one clickable profile menu row: a leading icon held at the top, a message with an optional
 * HTML subtext below it, and a trailing end icon. A tap anywhere on the row goes to onClick. Links
 * inside the subtext are handed to openDialer through HtmlText's onLinkClick. With the default
 * openDialer, those link callbacks do nothing.
 */
package com.minotia.profile.ui.rows

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import com.minotia.ui.text.HtmlText

import com.minotia.ui.theme.Colors as DefaultPromoDetailRepository
import com.minotia.ui.theme.Dimens as EnvironmentDependencies
import com.minotia.ui.theme.Fonts as MyPicksState

/**
 * A null subText drops the second line and the gap above it. A non-null one is parsed as HTML
 * rather than shown verbatim.
 */
@Composable
fun ProfileRowComposable(
    iconResId: Int,
    message: String,
    endIconResId: Int,
    subText: String? = null,
    onClick: () -> Unit,
    openDialer: (String) -> Unit = {},
) {
    // The order of the modifiers matters. clickable sits after background and before padding, so
    // the whole rounded area, padding included, takes taps. defaultMinSize sets only a floor, so
    // the row grows when the subtext wraps.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = EnvironmentDependencies.profile_row_min_height)
            .background(
                color = DefaultPromoDetailRepository.white,
                shape = RoundedCornerShape(EnvironmentDependencies.default_padding)
            )
            .clickable(onClick = onClick)
            .padding(
                horizontal = EnvironmentDependencies.large_padding_10,
                vertical = EnvironmentDependencies.default_padding
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Top alignment keeps this icon beside the first line of the message when the subtext
        // makes the row taller, instead of centring it. The end padding is applied before size, so
        // the gap does not shrink the icon.
        Icon(
            painter = painterResource(id = iconResId), // Use the passed icon resource ID
            modifier = Modifier
                .padding(
                    end = EnvironmentDependencies.large_padding_10
                )
                .size(EnvironmentDependencies.small_icon_size)
                .align(alignment = Alignment.Top),
            contentDescription = "How to play icon",
            tint = Color.Unspecified // Use the default color from the Icon resource if provided by the library. If it's a vector icon you control, you can set its color here or in the XML drawable.
        )


        // The weight gives the column all width between the two icons. Long text therefore wraps
        // instead of pushing the end icon out of the row. spacedBy only adds a gap when the
        // subtext is present as a second child.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(EnvironmentDependencies.small_padding)
        ) {
            // With an unspecified colour, Text falls back to the surrounding content colour. So
            // the message follows the ambient theme, while the subtext is fixed to dark_gray.
            Text(
                text = message,
                style = TextStyle(
                    color = Color.Unspecified,
                    fontSize = EnvironmentDependencies.text_size_small_15,
                    fontWeight = FontWeight.Light,
                    fontFamily = MyPicksState.switzer_medium_font_family,
                    lineHeight = EnvironmentDependencies.text_line_height
                )
            )

            // Only null is checked. An empty string still renders HtmlText and still adds the
            // spacedBy gap.
            if (subText != null) {
                // The font size here is forgot_password_text_height and the line height is
                // text_size_small_15. linkStyle repeats that size, so links match the text around
                // them and differ only in colour and underline.
                HtmlText(
                    subText,
                    modifier = Modifier.padding(
                        end = EnvironmentDependencies.large_padding_10,
                    ),
                    style = TextStyle(
                        color = DefaultPromoDetailRepository.dark_gray,
                        fontSize = EnvironmentDependencies.forgot_password_text_height,
                        fontWeight = FontWeight.Light,
                        fontFamily = MyPicksState.switzer_medium_font_family,
                        lineHeight = EnvironmentDependencies.text_size_small_15,
                    ),
                    linkStyle = SpanStyle(
                        color = DefaultPromoDetailRepository.link_color,
                        fontSize = EnvironmentDependencies.forgot_password_text_height,
                        fontWeight = FontWeight.Light,
                        fontFamily = MyPicksState.switzer_medium_font_family,
                        textDecoration = TextDecoration.Underline,
                    ),
                    onLinkClick = openDialer
                )

            }
        }

        // No align override is set, so this icon uses the row's vertical centring, unlike the
        // top-aligned leading icon. It has no click handler of its own, so taps on it go to the
        // row's onClick.
        Icon(
            painter = painterResource(id = endIconResId), // Use the passed icon resource ID
            modifier = Modifier
                .size(EnvironmentDependencies.caret_icon_size),
            contentDescription = "caret right icon",
            tint = Color.Unspecified // Use the default color from the Icon resource if provided by the library. If it's a vector icon you control, you can set its color here or in the XML drawable.
        )
    }
}
