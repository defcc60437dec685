/*
 * Calls MinoTiaLogo again with the changed flags, defaults, modifier and click callback captured
 * when the composable first ran.
 */
package com.minotia.header.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts MinoTiaLogo when its recompose scope is invalidated
internal class MinoTiaLogoRecomposer(
        private val changed: Int,
        private val default: Int,
        private val modifier: Modifier,
        private val logoOnClick: () -> Unit
) : (Composer, Int) -> Unit {
    override operator fun invoke(
            composer: Composer,
            ignoredChange: Int
    ) {
        // The Int parameter is ignored; the captured changed flags get their lowest bit set and
        // pass through updateChangedFlags before being handed to MinoTiaLogo.
        MinoTiaLogo(
                updateChangedFlags(changed or 1),
                default,
                composer,
                modifier,
                logoOnClick
        )
    }
}
