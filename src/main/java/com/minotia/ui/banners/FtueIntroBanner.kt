/*
 * Draws a dismissible onboarding banner inside a rounded box. The box has a diagonal gradient, a
 * faint glow along the top, an arrows image, a centred title, message and button, and a close
 * button at the top right. FtueIntroBanner keeps a local visibility flag and stacks these layers
 * in a Box, where later children draw over earlier ones. FtueIntroBannerBody lays out the text and
 * passes the button press straight to the caller's click callback.
 */
package com.minotia.ui.banners

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvolia.libraries.arenacomponentcompose.button.GradientButton
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

@Composable
fun FtueIntroBanner(
    onClickAction: () -> Unit,
    onDismissAction: () -> Unit
) {
    // The flag lives only as long as this call stays in composition. If the parent removes the
    // banner and adds it back, it shows again.
    var visible by remember {
        mutableStateOf(true)
    }

    if (visible) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Colors.bannerGradientOuter,
                        Colors.bannerGradientCenter,
                        Colors.bannerGradientOuter
                    ),
                    end = Offset.Infinite,
                    start = Offset.Zero
                ),
                shape = RoundedCornerShape(size = 8.dp)
            )
        ) {
            Canvas(modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth()) {
                // The glow rectangle is the full width and a quarter of that high, and the glow
                // radius is the same quarter. For a 400px-wide banner this is a 400x100 rectangle
                // with a 100px radius, and the edge colour fills past the radius. The 0.4 alpha
                // keeps the glow faint.
                val width = size.width / 4
                drawRect(
                    size = Size(size.width, size.width / 4),
                    topLeft = Offset.Zero,
                    alpha = 0.4f,
                    brush = Brush.radialGradient(
                        radius = width,
                        colors = listOf(
                            Colors.glowGradientStart,
                            Colors.glowGradientEnd
                        )
                    )
                )
            }
            // matchParentSize takes the banner's measured size without adding to it, so the image
            // never makes the banner larger.
            Box(modifier = Modifier.matchParentSize().align(Alignment.CenterStart)) {
                Image(
                    painter = painterResource(id = R.drawable.onboarding_arrows),
                    contentDescription = "onboarding arrows"
                )
            }
            // This column, with its vertical padding, is what gives the banner its height, because
            // the other children either match the parent or are small.
            FtueIntroBannerBody(
                modifier = Modifier.align(Alignment.Center),
            ) {
                onClickAction.invoke()
            }
            IconButton(
                onClick = {
                    visible = false
                    onDismissAction.invoke()
                },
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                closeIcon()
            }
        }
    }
}

@Composable
fun FtueIntroBannerBody(
    modifier: Modifier,
    onClickAction: () -> Unit
) {
    Column(
        modifier = modifier.padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.ftue_intro_title),
            style = TextStyle(
                brush = Brush.horizontalGradient(
                    listOf(
                        Colors.textPrimary,
                        Colors.titleGradientEnd
                    )
                ),
                fontSize = 20.sp,
                fontWeight = FontWeight(FontWeight.W700.weight),
                fontFamily = Fonts.title,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
        Text(
            text = stringResource(id = R.string.ftue_intro_message),
            style = TextStyle(
                color = Colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight(FontWeight.W400.weight),
                fontFamily = Fonts.body,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The 16dp padding on each side leaves 88dp of the 120dp width for the button. A 50
        // percent corner radius gives it a pill shape.
        GradientButton(
            Modifier
                .width(120.dp)
                .padding(horizontal = 16.dp),
            onClickAction,
            RoundedCornerShape(percent = 50),
            Brush.horizontalGradient(
                listOf(Colors.buttonGradientStart, Colors.buttonGradientEnd)
            )
        ) {
            letsGo()
        }
    }
}
