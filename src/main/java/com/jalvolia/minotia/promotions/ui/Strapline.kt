/*
 * Renders a full-width banner with a rounded gradient background that calls onTap when tapped. It
 * can show an image from imageUrl with a centered bold title stacked on top. Nothing is held in
 * state, so each recomposition rebuilds the banner from its arguments.
 */
package com.jalvolia.minotia.promotions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.minotia.ui.theme.Colors as ThemeColors
import com.minotia.ui.theme.Fonts as ThemeFonts

@Composable
fun Strapline(title: String?, imageUrl: String?, description: String?, onTap: () -> Unit) {
    // Top padding drops to 0.dp when title is null, empty or whitespace-only. For example, title =
    // "  " gives 0.dp, while "Sale" gives 16.dp; start and end stay 16.dp.
    val strapLineMod = Modifier.padding(
        start = 16.dp,
        top = if (title.isNullOrBlank()) 0.dp else 16.dp,
        end = 16.dp
    ).fillMaxWidth()

    val backgroundBrush =
        Brush.linearGradient(
            listOf(
                ThemeColors.gradientStart,
                ThemeColors.gradientEnd
            )
        )

    // Padding comes before background and clickable, so the 16.dp margins stay outside both the
    // gradient and the tappable area. Box draws its children in order, so the image lies under the
    // title, and IntrinsicSize.Max sizes the box to its tallest child's intrinsic height.
    Box(
        modifier =
        strapLineMod
            .background(
                brush = backgroundBrush,
                shape = RoundedCornerShape(8.dp),
            )
            .height(IntrinsicSize.Max)
            .clickable {
                onTap()
            },
        contentAlignment = Alignment.Center,
    ) {
        // The image is clipped to the same 8.dp corners as the background and cropped to fill the
        // width; description serves only as its content description.
        imageUrl?.let { url ->
            AsyncImage(
                model = url,
                contentDescription = description,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        // Only a null title skips the text. A blank title still adds a Text with 5.dp vertical
        // padding, even though it already removed the top padding above.
        title?.let { strapLineText ->
            Text(
                text = strapLineText,
                modifier =
                    Modifier.padding(
                        vertical = 5.dp
                    ),
                style =
                    TextStyle(
                        color = ThemeColors.textOnGradient,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ThemeFonts.primary,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
            )
        }
    }
}
