/*
 * Draws a player's headshot vertically centred at the start of a full-size constraint layout, with
 * a faint team logo behind it and a gradient darkening the lower half of everything drawn. The
 * logo is placed against both the headshot and the caller's playerData reference, so where the
 * caller puts playerData moves the logo.
 */
package com.jalvolia.minotia.ui.playerpickcell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import theme.Colors

@Composable
fun PlayerPickHeadshotImages(
    modifier: Modifier = Modifier,
    teamImageProvider: () -> String,
    playerImageProvider: () -> String,
    playerData: ConstrainedLayoutReference
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize().drawWithCache {
            // Vertical gradient over the lower half, blended on top of the content
            val gradient = Brush.linearGradient(
                listOf(
                    Color.Transparent,
                    Color(
                        Colors.headshotGradientColor
                    )
                ),
                start = Offset(0f, (size.height) / 2),
                end = Offset(0f, size.height)
            )
            // The cached gradient is reused until the drawing size changes, and content is drawn
            // first so the rectangle lands on top of the headshot and logo.
            onDrawWithContent {
                drawContent()
                // Darken keeps the darker of content and gradient for each pixel, and the gradient
                // is transparent above the midpoint, so only the lower half dims, most strongly at
                // the bottom edge.
                drawRect(gradient, blendMode = BlendMode.Darken)
            }
        }
    ) {
        val (headshot, teamLogo) = createRefs()
        Box(
            modifier = Modifier.constrainAs(teamLogo) {
                // Aligning its end to the headshot's end puts the logo at the headshot's trailing
                // edge, level with the top of playerData.
                top.linkTo(playerData.top)
                end.linkTo(headshot.end)
            }
        ) {
            // A blank URL leaves this box empty instead of showing the placeholder.
            if (teamImageProvider.invoke().isNotBlank()) {
                // The 50dp offset shifts the 110dp logo past the headshot's end after layout, and
                // the 0.1 alpha keeps it faint.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(teamImageProvider.invoke())
                            .placeholder(R.drawable.ic_default_avatar)
                            .build()
                    ),
                    contentDescription = "Team Logo Image",
                    modifier = Modifier.size(110.dp).offset(x = 50.dp).alpha(0.1f)
                )
            }
        }
        Box(
            modifier = Modifier.constrainAs(headshot) {
                // Linking both top and bottom to the parent centres the headshot vertically.
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            contentAlignment = Alignment.Center
        ) {
            PlayerPickPlayerInformation(playerImageProvider)
        }
    }
}
