/*
 * Shows a pickable entity's image, loaded asynchronously by Coil from the string the caller's
 * lambda returns, inside a fixed-size centered box. A placeholder drawable stands in while the
 * image loads.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.jalvolia.minotia.R
import com.minotia.ui.theme.Dimens as EnvironmentDependencies

/**
 * The provider is called during composition, so its current value, which may be null, is read each
 * time this recomposes.
 */
@Composable
fun PickableEntityImage(
    pickableImageProvider: () -> String?
) {
    // The box takes the entity-box size and centers the image, which takes its own entity-image
    // size.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(EnvironmentDependencies.entityBoxWidth)
            .height(EnvironmentDependencies.entityBoxHeight)
    ) {
        // The painter draws the placeholder first and switches to the loaded image once Coil's
        // request completes.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current as Context)
                    .data(pickableImageProvider.invoke())
                    .placeholder(R.drawable.ic_player_entity_placeholder)
                    .build()
            ),
            contentDescription = stringResource(R.string.contest_pick_automation_pick_image_content_description),
            modifier = Modifier
                .width(EnvironmentDependencies.entityImageWidth)
                .height(EnvironmentDependencies.entityImageHeight),
            alignment = Alignment.Center
        )
    }
}
