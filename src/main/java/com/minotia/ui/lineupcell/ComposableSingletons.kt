/*
 * Holds two stored composable lambdas, each drawing the same logo image at a fixed size with a
 * localized content description, so callers can reuse one lambda instance rather than building a
 * new one on every composition.
 */
package com.minotia.ui.lineupcell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.minotia.R
import com.minotia.ui.theme.Dimens

internal object ComposableSingletons {

    object SelectionSummaryPickableCardKt {
        /**
         * FillBounds scales the drawable to exactly the logoIconSize box on both axes, so a
         * drawable whose aspect ratio differs from the box is stretched rather than letterboxed.
         */
        val `lambda-1`: @Composable () -> Unit = {
            Image(
                painter = painterResource(R.drawable.ic_psix_blue_logo),
                contentDescription = stringResource(R.string.psix_drafts_icon),
                modifier = Modifier.size(Dimens.logoIconSize),
                contentScale = ContentScale.FillBounds
            )
        }
    }

    object PicksAndPrizesComposableKt {
        /**
         * Same content as the other lambda, but a separate instance, so a change to one logo does
         * not reach the other.
         */
        val `lambda-1`: @Composable () -> Unit = {
            Image(
                painter = painterResource(R.drawable.ic_psix_blue_logo),
                contentDescription = stringResource(R.string.psix_drafts_icon),
                modifier = Modifier.size(Dimens.logoIconSize),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
