/*
 * Lazy list item that renders the outage banners for a captured list of CxOutageData. On each run
 * it either skips or calls BannersComposable with those items, between guarded trace start and end
 * calls.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.jalvolia.minotia.pickexperience.ui.banners.BannersComposable
import com.minotia.api.staticfiles.CxOutageData

    internal class PickExperienceComposable_15_1_1_1_4_1_1_1(
        private val items: List<CxOutageData>
    ) : (LazyItemScope, Composer, Int) -> Unit {
            override fun invoke(
                item: LazyItemScope,
                composer: Composer,
                itemCount: Int
            ) { 
                // The Int argument is masked with 0x51. If the result equals 0x10 and the composer
                // reports it may skip, skipToGroupEnd keeps the item's previous output and nothing
                // is redrawn.
                if (itemCount and 0x51 == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1864081321, itemCount, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:577)")
                    }
                    // The items list is fixed at construction, so showing a different list needs a
                    // new instance.
                    BannersComposable(
                        items = items,
                        composer,
                        8
                    ) 
                    // traceEventEnd is called only when tracing is in progress, which pairs it
                    // with the guarded traceEventStart.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
