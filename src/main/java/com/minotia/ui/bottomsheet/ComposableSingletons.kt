/*
 * Holds composable lambdas as values in singleton objects, so each is built once and the same
 * instance can fill any composable slot. One nested object has a themed icon; the other has an
 * empty slot and a back icon.
 */
package com.minotia.ui.bottomsheet

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

internal object ComposableSingletons {
    // Lambda for BottomSheetDialogComposable
    object BottomSheetDialogComposableKt {
        /**
         * Size comes from the shared icon dimension, and the content description is read from
         * string resources, so it follows the current locale.
         */
        val `bottomSheetDialogLambda`: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = 2131231029),
                contentDescription = stringResource(id = 2131886214),
                modifier = Modifier.size(Dimens.iconSize),
                tint = Colors.iconTint,
            )
        }
    }

    // Lambda for BottomSheetScreen
    object BottomSheetScreenKt {
        /**
         * Draws nothing, for slots that must be filled but should stay blank.
         */
        val `emptyContentLambda`: @Composable () -> Unit = { }

        /**
         * Unlike the icon above, the size is fixed at 24 dp and the description is a literal
         * string.
         */
        val `backIconLambda`: @Composable () -> Unit = {
            Icon(
                painter = painterResource(id = 2131230994),
                contentDescription = "Back",
                modifier = Modifier.size(24.dp),
                tint = Colors.iconTint,
            )
        }
    }
}
