/*
 * Sticky header for the pick list that switches on the search-active State. When search is active,
 * it shows a SearchRow over the background color, and that row's select, dismiss and clear
 * callbacks go to the view model. Otherwise it shows the market pills row followed by the
 * countdown banner. The market pills are handed over as a function built from marketPillsState,
 * and that function is reused across calls unless the State changes, so the row reads current
 * pills without a new callback each time.
 */
package com.jalvolia.minotia.pickexperience.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.n0_2
import colors.AppColors
import com.jalvolia.minotia.pickexperience.ui.marketsrow.MarketsPillsRow
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.ui.search.SearchRow
import kotlin.jvm.internal.Lambda
import pills.MarketPill

// Show search row or market pills row + countdown banner
internal class StickyHeaderContent(
    private val viewModel: PickExperienceViewModel,
    private val marketPillsListState: LazyListState,
    private val marketPillsState: State<Map<String, MarketPill>>,
    private val closeBottomSheets: () -> Unit,
    private val searchActiveState: State<Boolean>,
    private val searchSelectedPlayerState: State<String?>,
    private val onNavigateToSearch: (Boolean) -> Unit,
) : Lambda<Unit>(3), (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(stickyHeader: LazyItemScope, composer: Composer, intValue: Int) {
        // With the masked flag bits equal to 16 and composer.k() true, only composer.C() runs.
        if ((intValue and 0x51) == 16 && composer.k()) {
            composer.C()
        } else {
            if (ComposerKt.g()) {
                ComposerKt.k(-157032081, intValue, -1, "com.jalvolia.minotia.pickexperience.ui.PickExperienceComposable.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PickExperienceComposable.kt:717)")
            }
            if (searchActiveState.value) {
                // Each composer.M in either branch is matched by a later composer.G on that
                // branch, so keep the counts equal when editing.
                composer.M(-1358157660)
                val modifier = BackgroundKt.c(Modifier, AppColors.background, n0_2.a)
                // A null selected player is passed on as an empty string.
                val selectedPlayer = searchSelectedPlayerState.value ?: ""
                SearchRow(
                    modifier,
                    selectedPlayer,
                    SearchRowDefaultAction,
                    SearchOnSelectCallback(viewModel, onNavigateToSearch),
                    SearchOnDismissCallback(viewModel, onNavigateToSearch),
                    SearchOnClearCallback(viewModel),
                    false,
                    composer,
                    0x180180,
                    0,
                )
                composer.G()
            } else {
                composer.M(-1356529044)
                composer.M(-597939382)
                // A new MarketPillsCallback is built and stored via composer.q only when
                // composer.L flags marketPillsState or composer.w() returns Composer.Companion.a.
                // Otherwise the stored instance is reused.
                val changed = composer.L(marketPillsState)
                var marketPillsGetter = composer.w()
                if (changed || marketPillsGetter == Composer.Companion.a) {
                    marketPillsGetter = MarketPillsCallback(marketPillsState)
                    composer.q(marketPillsGetter)
                }
                val getMarketPills = marketPillsGetter as () -> Any?
                composer.G()
                MarketsPillsRow(
                    viewModel,
                    marketPillsListState,
                    getMarketPills,
                    composer,
                    8,
                    0,
                )
                // The countdown banner appears only in the non-search branch, after the pills row.
                CountdownBanner(viewModel, closeBottomSheets, composer, 8)
                composer.G()
            }
            if (ComposerKt.g()) {
                ComposerKt.j()
            }
        }
    }
}
