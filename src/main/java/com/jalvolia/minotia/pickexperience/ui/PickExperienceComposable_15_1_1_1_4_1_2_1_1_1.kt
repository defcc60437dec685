/*
 * Lazy list item that shows a bad-location banner for one BannerMessage. The banner sits inside a
 * Column padded with Dimens.padding. When the item is not skipped, it builds a link handler from
 * the captured location state, message, view model, availability string and handleLinks. It passes
 * that handler to BadLocationBanner as a callback taking a URL string. The handler records a
 * tracking event for the tap and then opens the link.
 */
package com.jalvolia.minotia.pickexperience.ui

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.M0_2
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.minotia.model.frc.BannerMessage
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.ui.banners.BadLocationBanner
import com.minotia.ui.theme.Dimens

    /**
     * Every constructor value is only passed through to the link handler, except bannerMessage,
     * which is also given to the banner itself.
     */
    internal class PickExperienceComposable_15_1_1_1_4_1_2_1_1_1(
        private val location: M0_2<String>,
        private val bannerMessage: BannerMessage,
        private val viewModel: PickExperienceViewModel,
        private val availability: String,
        private val handleLinks: (Uri) -> Unit
    ) : (LazyItemScope, Composer, Int) -> Unit {
        override fun invoke(
            item: LazyItemScope,
            composer: Composer,
            itemCount: Int
        ) { 
            // Same skip rule as the other list items: the masked Int equals 0x10 and the composer
            // may skip.
            if (itemCount and 0x51 == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1693908361, itemCount, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:586)")
                }
                // One padding value is read once and used for the start, top and end sides.
                val padding = Dimens.padding
                // Banner padded on every side except the bottom
                Column(
                    modifier = Modifier.padding(PaddingValues(start = padding, top = padding, end = padding))
                ) {
                    // A new handler is built on every run of this item. It receives the location
                    // holder rather than its value, so the location is read when the link is
                    // tapped.
                    BadLocationBanner(
                        bannerMessage,
                        PickExperienceComposable_15_1_1_1_4_1_2_1_1_1_1_1(
                            location,
                            bannerMessage,
                            viewModel,
                            availability,
                            handleLinks
                        ),
                        composer,
                        8
                    )
                }
                // Closes the trace section opened above, and only when tracing is active.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
