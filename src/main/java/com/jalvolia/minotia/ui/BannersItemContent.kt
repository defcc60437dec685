/*
 * Lazy-list item content that renders the given outage banners through BannersComposable. The
 * composer skips the item instead when the skip check at the top passes.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import com.jalvolia.minotia.ui.banners.BannersComposable
import com.minotia.api.staticfiles.CxOutageData

/**
 * The list is passed on as it is, with no filtering; an empty list still reaches
 * BannersComposable.
 */
internal class BannersItemContent(private val banners: List<CxOutageData>) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer,
        `$dirty`: Int,
    ) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if (`$dirty` and 0x51 == 16 && `$composer`.i()) {
            `$composer`.C()
        } else {
            if (ComposerKt.e()) {
                ComposerKt.i(
                    1512086314,
                    `$dirty`,
                    "com.jalvolia.minotia.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:536)",
                    -1,
                )
            }
            BannersComposable(
                banners,
                `$composer`,
                8,
            )
            if (ComposerKt.e()) {
                ComposerKt.h()
            }
        }
    }
}
