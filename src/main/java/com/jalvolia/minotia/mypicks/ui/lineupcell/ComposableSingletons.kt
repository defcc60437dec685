/*
 * Holds one shared composable lambda that draws the info-key icon at the info icon size, scaled to
 * fit, with a localized content description for accessibility.
 */
package com.jalvolia.minotia.mypicks.ui.lineupcell

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jalvolia.minotia.R
import theme.Dimens

internal object ComposableSingletons {
    object ContestBreakdownHeaderKt {
        /**
         * JvmField exposes the lambda as a plain static field, so every caller reuses one
         * instance.
         */
        @JvmField
        val `infoKeyIconLambda`: @Composable () -> Unit = {
            Image(
                painterResource(R.drawable.ic_info_key),
                stringResource(R.string.info_key_icon),
                Modifier.size(Dimens.infoIconSize),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
