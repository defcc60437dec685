/*
 * Holds a shared composable lambda that shows a lock icon as AnimatedVisibility content, tinted
 * with the paused colour and sized as a medium icon.
 */
package com.jalvolia.minotia.pickexperience.ui.pickablecell

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Colors as PicksixColors

/**
 * Because this is an object, the lambda is built once and reused by every caller instead of being
 * recreated on each recomposition.
 */
object ComposableSingletons {

    // Lock icon shown as AnimatedVisibility content
    @JvmField
    val lockIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_lock),
            contentDescription = "Lock",
            modifier = Modifier.size(Dimens.iconSizeMedium),
            tint = PicksixColors.pausedContent
        )
    }
}
