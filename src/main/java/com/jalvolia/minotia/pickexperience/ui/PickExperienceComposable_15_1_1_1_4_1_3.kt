/*
 * Lazy list item that renders a caller-supplied promotion slot. The slot is a composable taking a
 * Boolean, the composer and an Int. This item passes it the current refreshing flag, unless the
 * item is skipped.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.M0_2
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

    internal class PickExperienceComposable_15_1_1_1_4_1_3(
        private val promotionContent: (Boolean, Composer, Int) -> Unit,
        private val isRefreshing: M0_2<Boolean>
    ) : (LazyItemScope, Composer, Int) -> Unit {
            override fun invoke(
                item: LazyItemScope,
                composer: Composer,
                itemCount: Int
            ) { 
                // Same skip rule as the other list items: the masked Int equals 0x10 and the
                // composer may skip.
                if (itemCount and 0x51 == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1136608732, itemCount, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:628)")
                    }
                    // isRefreshing.value is read on each run of this item, and the slot receives 0
                    // as its Int argument.
                    promotionContent(isRefreshing.value, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
