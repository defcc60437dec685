/*
 * Wraps Material's endless CircularProgressIndicator so every caller gets the theme's brand colour
 * and stroke width, leaving only the modifier to the caller.
 */
package com.minotia.ui.loadingindicator

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/** The app's spinner: an endless circular indicator in the brand colour. */
@Composable
fun BrandedCircularLoadingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        modifier = modifier,
        color = Colors.brandColor,
        strokeWidth = Dimens.progressStrokeWidth,
    )
}
