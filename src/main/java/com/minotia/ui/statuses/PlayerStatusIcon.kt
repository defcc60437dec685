/*
 * Draws small status badges in a horizontal row. The first overload combines an optional uppercase
 * text label and local drawable icons over a rounded coloured background. The second draws only
 * icons, spaced apart, or falls back to an image loaded from a URL through Coil when no local
 * icons are given. Both skip rendering entirely when they have nothing to show, so callers can
 * pass null or empty data without producing an empty box.
 */
package com.minotia.ui.statuses

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * Renders the text first, then each drawable resource ID in iconsToDisplay, inside one row on
 * bgColor. Either part may be null or empty as long as the other is not; for example, text "out"
 * with no icons gives a single badge reading OUT.
 */
@Composable
fun PlayerStatusIcon(
    modifier: Modifier = Modifier,
    textToDisplay: String? = null,
    iconsToDisplay: List<Int>? = null,
    bgColor: Color,
    fontColor: Color
) {
    // Nothing to show without text or icons
    if (textToDisplay.isNullOrEmpty() && iconsToDisplay.isNullOrEmpty()) return
    // RoundedCornerShape(2) with an Int gives corners of 2 percent of the size. The minimum
    // intrinsic height lets the box shrink to its tallest child, so the text and icons share one
    // height.
    Box(
        modifier = modifier
            .background(bgColor, RoundedCornerShape(2))
            .wrapContentSize()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.Center
    ) {
        Row {
            if (!textToDisplay.isNullOrEmpty()) {
                // One line with an ellipsis keeps the badge a single row high. Setting
                // includeFontPadding to false drops the platform's extra font padding, so the text
                // height sits close to the icon height.
                Text(
                    text = textToDisplay?.uppercase() ?: "",
                    modifier = Modifier
                        .padding(horizontal = AppDimens.statusTextHorizontalPadding),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = fontColor,
                        fontSize = AppDimens.statusTextSize,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFonts.interBoldNumeric,
                        textAlign = TextAlign.Center,
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
            // Icons follow the text with no spacer between them, and each is drawn square at
            // statusIconSize; the index is not used here.
            iconsToDisplay?.forEachIndexed { _, icon ->
                Row(
                    modifier = Modifier.wrapContentSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = "Player Status icon",
                        modifier = Modifier
                            .size(AppDimens.statusIconSize),
                    )
                }
            }
        }
    }
}

/**
 * This icon-only overload has no background or text, and it returns early when the icon list and
 * the fallback URL are both null or empty. Icons use separate width and height values rather than
 * a square size.
 */
@Composable
fun PlayerStatusIcon(
    modifier: Modifier = Modifier,
    iconsToDisplay: List<Int>? = null,
    fallbackUrl: String? = null
) {
    if (iconsToDisplay.isNullOrEmpty() && fallbackUrl.isNullOrEmpty()) return
    Box(
        modifier = modifier
            .wrapContentSize()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.Center
    ) {
        Row {
            // A spacer goes before every icon except the first, so three icons get two gaps of
            // statusIconSpacing.
            iconsToDisplay?.forEachIndexed { index, icon ->
                Row(
                    modifier = Modifier.wrapContentSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (index > 0) {
                        Spacer(
                            modifier = Modifier
                                .width(AppDimens.statusIconSpacing)
                        )
                    }

                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = "Player Status icon",
                        modifier = Modifier
                            .width(AppDimens.statusIconWidth)
                            .height(AppDimens.statusIconHeight),
                    )
                }
            }
            // The URL image is drawn only when there are no local icons; given the early return,
            // reaching it means fallbackUrl is non-empty. Coil loads it asynchronously, and its
            // height uses fallbackIconHeight rather than statusIconHeight.
            fallbackUrl?.let {
                if (iconsToDisplay.isNullOrEmpty()) {
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(fallbackUrl)
                                .build()
                        ),
                        contentDescription = "Player Status icon",
                        modifier = Modifier
                            .width(AppDimens.statusIconWidth)
                            .height(AppDimens.fallbackIconHeight),
                    )
                }
            }
        }
    }
}
