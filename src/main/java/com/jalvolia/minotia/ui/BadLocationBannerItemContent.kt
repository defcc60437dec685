/*
 * Lazy-list item content that lays out one padded column and renders a BadLocationBanner for the
 * given banner message inside it. Link taps in the banner go to a BannerLinkClickHandler built
 * from the same view model, availability string, location holder and link callback. So one tap
 * both dispatches a tracking event and opens the link. When the skip check at the top passes, the
 * composer is told to skip, and no column or banner is emitted on that pass.
 */
package com.jalvolia.minotia.ui

import android.net.Uri
import androidx.activity.p_2
import androidx.activity.q_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.o1_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.model.frc.BannerMessage
import com.minotia.ui.banners.BadLocationBanner

/**
 * The five constructor values are captured once and handed on unchanged. Only bannerMessage also
 * goes to the banner itself, and location is read through its value when the link is tapped, not
 * here.
 */
internal class BadLocationBannerItemContent(
    private val bannerMessage: BannerMessage,
    private val viewModel: PickExperienceViewModel,
    private val availability: String,
    private val location: o1_2<String>,
    private val handleLinks: (Uri) -> Unit,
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
                    -1836106486,
                    "com.jalvolia.minotia.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:544)",
                )
            }
            // This padding modifier belongs to the column that wraps the banner, not to the banner
            // itself.
            val modifier = PaddingKt.e(Modifier, PaddingKt.b(16f, 16f, 16f, 0f, 8))
            // Column layout holding the banner, emitted node by node.
            `$composer`.t(-483455358)
            val measurePolicy = ColumnKt.a(Arrangement.c, Alignment.Companion.m, `$composer`, 0)
            `$composer`.t(-1323940314)
            val localMap = `$composer`.m()
            val factory = ComposeUiNode.Companion.b
            val materializer = LayoutKt.b(modifier)
            if (`$composer`.k() !is Applier<*>) {
                q_2.a0()
            }
            `$composer`.z()
            if (`$composer`.f()) {
                `$composer`.j(factory)
            } else {
                `$composer`.n()
            }
            Updater.c(`$composer`, measurePolicy, ComposeUiNode.Companion.f)
            materializer.invoke(p_2.c(`$composer`, localMap, ComposeUiNode.Companion.e, `$composer`), `$composer`, 0)
            `$composer`.t(2058660585)
            // A new click handler is built on each pass through this branch. It holds only vals,
            // so replacing it loses no state.
            BadLocationBanner(
                bannerMessage,
                BannerLinkClickHandler(viewModel, availability, bannerMessage, location, handleLinks),
                `$composer`,
                BannerMessage.`$stable`,
            )
            `$composer`.I()
            `$composer`.p()
            `$composer`.I()
            `$composer`.I()
            if (ComposerKt.e()) {
                ComposerKt.h()
            }
        }
    }
}
