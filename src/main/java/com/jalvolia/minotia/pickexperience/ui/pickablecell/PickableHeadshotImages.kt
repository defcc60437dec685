/*
 * Draws a pickable cell's picture layer: a faint team logo and the entity headshot placed in a
 * ConstraintLayout, then a darkening gradient painted over the lower half. The logo box is tied to
 * the caller's pickableData reference and to the headshot's bottom, so it follows both. Image URLs
 * come from provider lambdas that are read during composition.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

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

@Composable
internal fun PickableHeadshotImages(
    modifier: Modifier = Modifier,
    teamImageProvider: () -> String,
    pickableEntityImageProvider: () -> String,
    pickableData: ConstrainedLayoutReference
) {
    ConstraintLayout(
        modifier =
            modifier
                .fillMaxSize()
                .drawWithCache {
                    // gradient over the lower half of the cell
                    val gradient =
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black
                            ),
                            startY = size.height / 2f,
                            endY = size.height
                        )
                    // The brush is built in the cache block, so it is rebuilt only when the size
                    // changes, while this lambda runs on every draw.
                    onDrawWithContent {
                        drawContent()
                        // This runs after drawContent, so the gradient lies over both images.
                        // Darken keeps the darker colour at each pixel, so the transparent top of
                        // the gradient leaves the images unchanged.
                        drawRect(gradient, blendMode = BlendMode.Darken)
                    }
                }
    ) {
        val (headshot, entity) = createRefs()

        Box(
            modifier =
                Modifier.constrainAs(entity) {
                    // This links to a reference that the caller passes in, not one created by
                    // createRefs here.
                    start.linkTo(pickableData.start)
                    bottom.linkTo(headshot.bottom)
                }
        ) {
            // A blank team URL draws no logo and leaves this box empty. The provider is called
            // twice: once for this check and once for the request.
            if (teamImageProvider().isNotBlank()) {
                // The logo is 110dp, shifted 50dp right and drawn at 10% opacity as a faint
                // backdrop. The placeholder shows until the image loads.
                Image(
                    painter =
                        rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(teamImageProvider())
                                .placeholder(R.drawable.ic_headshot_android_logo)
                                .build()
                        ),
                    contentDescription = "Team Logo Image",
                    modifier =
                        Modifier
                            .size(110.dp)
                            .offset(x = 50.dp)
                            .alpha(0.1f)
                )
            }
        }

        Box(
            modifier =
                Modifier.constrainAs(headshot) {
                    // Linking both start and end to the parent centres the headshot horizontally
                    // at the top.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            PickableEntityImage(pickableEntityImageProvider)
        }
    }
}
