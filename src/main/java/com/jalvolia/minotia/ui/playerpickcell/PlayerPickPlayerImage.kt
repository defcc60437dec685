/*
 * Shows one player headshot as a fixed-size image centred inside a fixed-size box, with both sizes
 * taken from Dimens. The image is loaded asynchronously from the URL the provider returns.
 */
package com.jalvolia.minotia.ui.playerpickcell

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
import theme.Dimens

@Composable
fun PlayerPickPlayerInformation(
    playerImageProvider: () -> String
) {
    // The outer box fixes how much space the headshot takes in a parent layout, and the image is
    // centred inside it.
    Box(
        modifier = Modifier
            .width(Dimens.playerImageBoxWidth)
            .height(Dimens.playerImageBoxHeight),
        contentAlignment = Alignment.Center
    ) {
        // The provider is read during composition, and the default avatar drawable shows while the
        // request is loading.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(playerImageProvider.invoke())
                    .placeholder(R.drawable.ic_default_avatar)
                    .build()
            ),
            contentDescription = stringResource(R.string.player_headshot_image),
            modifier = Modifier
                .width(Dimens.playerImageWidth)
                .height(Dimens.playerImageHeight),
            alignment = Alignment.Center
        )
    }
}
