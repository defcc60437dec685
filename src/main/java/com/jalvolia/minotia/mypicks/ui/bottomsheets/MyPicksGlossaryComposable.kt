/*
 * Shows a scrollable list of glossary terms for the My Picks screen, taken from the view model's
 * store. The selected tab is read from the store state first, and that value decides which of the
 * state's three glossary lists is mapped into a second observed value. Each term becomes one
 * glossary row in a column inside a full-size sheet background.
 */
package com.jalvolia.minotia.mypicks.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.mypicks.model.MyPicksTab
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.glossaryrow.GlossaryRowComposable as GlossaryRow
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

@Composable
fun MyPicksGlossaryComposable(
    viewModel: MyPicksViewModel = hiltViewModel()
) {
    val scope = rememberCoroutineScope()

    // The tab is observed as its own value so a tab change recomposes this function, which
    // rebuilds the term mapping below around the new tab.
    val selectedTab by viewModel.store.stateFlow.mapState(scope) { state ->
        state.selectedTab
    }.collectAsStateWithLifecycle()

    // The terms shown depend on the tab that is currently selected
    val glossaryTerms by viewModel.store.stateFlow.mapState(scope) { s ->
        when (selectedTab) {
            // The when yields a value, so it must cover every tab case; a tab added without a
            // branch here will not compile.
            MyPicksTab.UPCOMING -> s.upcomingGlossaryTerms
            MyPicksTab.LIVE -> s.liveGlossaryTerms
            MyPicksTab.RECENT -> s.recentGlossaryTerms
        }
    }.collectAsStateWithLifecycle()

    // The bottom padding is zero, so rows can scroll right to the lower edge of the sheet, while
    // the other three sides get the standard content spacing.
    Box(
        modifier = Modifier.fillMaxSize()
            .fillMaxWidth()
            .background(color = Colors.sheetBackground, shape = RectangleShape)
            .padding(start = Dimens.contentSpacing, top = Dimens.contentSpacing, end = Dimens.contentSpacing, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The remembered scroll state keeps the scroll position across recompositions; without
        // verticalScroll, a long term list would be clipped at the sheet's height.
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.glossaryRowSpacing),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.verticalScroll(rememberScrollState()),
        ) {
            // An empty term list leaves the column empty and shows only the background.
            glossaryTerms.forEach { term ->
                GlossaryRow(term)
            }
        }
    }
}
