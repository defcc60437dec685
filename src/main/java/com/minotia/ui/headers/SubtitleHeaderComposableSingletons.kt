/*
 * Supplies the icon content for SubtitleHeaderComposable's button as one lambda stored in an
 * object, which every header shares.
 */
package com.minotia.ui.headers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.minotia.ui.theme.Dimens.iconSize
import com.minotia.ui.theme.Colors.iconTintColor

/**
 * The image uses the button's iconSize, and SrcIn keeps the drawable's shape while painting it in
 * iconTintColor.
 */
object SubtitleHeaderComposableSingletons {
    // Tinted info icon shown inside the header's icon button
    val infoIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(2131231070),
            contentDescription = stringResource(2131886437),
            modifier = Modifier.size(iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(iconTintColor, BlendMode.SrcIn)
        )
    }
}
