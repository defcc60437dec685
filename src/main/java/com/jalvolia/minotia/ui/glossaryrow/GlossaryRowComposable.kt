/*
 * Renders glossary list rows in Jetpack Compose: a small badge built from a term's icon data, a
 * title, and a thin divider under each row. GlossaryIcon picks each color from the dark value
 * first, then the light value, then a fixed fallback, and draws uppercase text and/or drawables
 * inside a 16dp box. The first GlossaryRowComposable puts that badge before the term title. The
 * second takes plain text with optional drawables, abbreviation, style and click handler, and
 * builds the same row-and-divider layout.
 */
package com.jalvolia.minotia.ui.glossaryrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.minotia.model.GlossaryTerm
import com.minotia.ui.statuses.parseDrawableIds
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun GlossaryIcon(term: GlossaryTerm) {
    // The dark value wins whenever it is present, whatever the system theme. Each string must be a
    // format android.graphics.Color.parseColor accepts, because that call throws on anything else.
    val backgroundColor = term.icon?.backgroundColorDark?.let { Color(android.graphics.Color.parseColor(it)) }
        ?: term.icon?.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) }
        ?: Color.Unspecified

    // Uses the same dark-then-light order as the background, but falls back to
    // Colors.defaultIconFont instead of Unspecified.
    val fontColor = term.icon?.fontColorDark?.let { Color(android.graphics.Color.parseColor(it)) }
        ?: term.icon?.fontColor?.let { Color(android.graphics.Color.parseColor(it)) }
        ?: Colors.defaultIconFont

    val text = term.icon?.text
    // Stays null when the term has no icon data; with empty text as well, the check below draws no
    // badge at all.
    val icon = term.icon?.icon?.let { parseDrawableIds(it) }

    // Nothing is drawn when the term has neither icon text nor drawable icons
    if (!text.isNullOrEmpty() || icon != null) {
        // The background comes before the height in the chain, so it fills the whole 16dp box with
        // corners rounded at 2 percent.
        Box(
            modifier = Modifier
                .background(backgroundColor, shape = RoundedCornerShape(2))
                .height(16.dp)
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(horizontal = 0.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only null is excluded here, so an empty string next to drawables still adds an
                // empty Text with horizontal padding.
                if (text != null) {
                    Text(
                        text = text.uppercase(),
                        modifier = Modifier.padding(horizontal = Dimens.iconTextPadding),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = fontColor,
                            fontSize = Dimens.iconTextSize,
                            fontWeight = FontWeight.Bold,
                            fontFamily = Fonts.bold,
                            textAlign = TextAlign.Center,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        )
                    )
                }

                if (icon != null) {
                    icon.forEachIndexed { index, iconId ->
                        Row(
                            modifier = Modifier.wrapContentHeight(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Puts a gap between icons but none before the first, so three icons
                            // get two 4dp gaps.
                            if (index > 0) {
                                Spacer(Modifier.width(4.dp))
                            }
                            Image(
                                painter = painterResource(iconId),
                                contentDescription = "Player Status icon",
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun GlossaryRowComposable(term: GlossaryTerm) {
    // The minimum height and vertical padding keep rows the same size even when the badge is
    // missing.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .defaultMinSize(minHeight = Dimens.rowMinHeight)
            .fillMaxWidth()
            .padding(
                top = Dimens.rowVerticalPadding,
                bottom = Dimens.rowVerticalPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // GlossaryIcon can draw nothing, but the spacer after it is always added, so the title is
        // always indented by rowSpacing.
        GlossaryIcon(term)

        Spacer(Modifier.width(Dimens.rowSpacing))

        Text(
            text = term.title,
            style = TextStyle(
                color = Colors.titleText,
                fontSize = Dimens.titleSize,
                fontWeight = FontWeight.SemiBold,
                fontFamily = Fonts.bold,
                lineHeight = Dimens.titleLineHeight
            )
        )

    }
    // The divider is emitted after the Row, not inside it, so it becomes a sibling in the caller's
    // layout. The height is set first, so fillMaxSize only widens it.
    Spacer(
        Modifier
            .height(Dimens.dividerHeight)
            .background(Colors.divider)
            .fillMaxSize()
    )
}

@Composable
fun GlossaryRowComposable(
    text: String,
    drawableResId: List<Int>? = null,
    abbreviationText: String? = null,
    textStyle: TextStyle? = null,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .defaultMinSize(minHeight = Dimens.rowMinHeight)
            .fillMaxWidth()
            .padding(
                top = Dimens.rowVerticalPadding,
                bottom = Dimens.rowVerticalPadding
            )
            .clickable(
                onClick = { onClick?.invoke() }
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        if (drawableResId != null) {
            // Icons here are separated by rowSpacing rather than the 4dp used inside the badge.
            drawableResId.forEachIndexed { index, iconId ->
                if (index > 0) {
                    Spacer(Modifier.width(Dimens.rowSpacing))
                }
                Image(
                    painter = painterResource(iconId),
                    contentDescription = "$text icon asset"
                )
            }
        }

        // The abbreviation follows the icons directly, with no spacer between them.
        if (abbreviationText != null) {
            Text(
                text = abbreviationText,
                style = TextStyle(
                    color = Colors.titleText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = Fonts.bold,
                    lineHeight = 16.sp,
                ),
            )

        }

        // Adds one gap between the leading content and the text. With neither icons nor
        // abbreviation, the text starts at the row's edge.
        if (drawableResId != null || abbreviationText != null) {
            Spacer(Modifier.width(Dimens.rowSpacing))
        }

        // A caller's style replaces the default completely rather than merging with it, so it must
        // set its own color and size.
        val useDefaultTextStyle = textStyle ?: TextStyle(
            color = Colors.titleText,
            fontSize = Dimens.titleSize,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Fonts.bold,
            lineHeight = Dimens.titleLineHeight
        )
        Text(
            text = text,
            style = useDefaultTextStyle,
        )

    }
    // Draws the same divider as the term-based overload.
    Spacer(
        Modifier
            .height(Dimens.dividerHeight)
            .background(Colors.divider)
            .fillMaxSize()
    )
}
