/*
 * Lazy-list item content that calls the supplied promotion composable with the current refreshing
 * flag, read from isRefreshing.value on each pass. The composer skips the item instead when the
 * check at the top passes.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.o1_2

/**
 * dirty3 is fixed when the item is built; only its 0x70 bits are forwarded.
 */
internal class PromotionItemContent(
    private val promotionContent: (Boolean, Composer, Int) -> Unit,
    private val dirty3: Int,
    private val isRefreshing: o1_2<Boolean>,
) : (LazyItemScope, Composer, Int) -> Unit {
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
                ComposerKt.a?.a(
                    2025296637,
                    "com.jalvolia.minotia.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:586)",
                )
            }
            promotionContent.invoke(
                isRefreshing.value,
                `$composer`,
                0 or dirty3 and 0x70,
            )
            if (ComposerKt.e()) {
                ComposerKt.h()
            }
        }
    }
}
