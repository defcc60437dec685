/*
 * Renders the glossary bottom sheet as a padded, scrollable column with a how-to-play row followed
 * by glossary term rows. The terms come from a flow selected out of the store's state flow and
 * collected with lifecycle awareness, so the rows redraw when glossaryTerms changes. Tapping the
 * how-to-play row first dispatches a tracking action with the selected sport's id and then calls
 * onNavigateHowToPlay. The pick-group indicator flag decides whether two kinds of terms are shown.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.tracking.HowToPlayClickedAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select as selectState
import com.minotia.ui.glossaryrow.GlossaryRowComposable
import com.minotia.ui.glossaryrow.GlossaryRowComposable as GlossaryTermRowComposable
import com.minotia.ui.theme.Dimens as BottomSheet
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

@Composable
fun PickExperienceGlossaryComposable(
    viewModel: PickExperienceViewModel = hiltViewModel(),
    showPickGroupPickablePoolIndicator: Boolean = false,
    onNavigateHowToPlay: () -> Unit
) {
    // The scope belongs to this composition, so the selection started in it stops when the sheet
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // The selector narrows the store state to glossaryTerms, which can be null.
    val glossaryTerms by viewModel.store.stateFlow.selectState(coroutineScope) { it.glossaryTerms }
        .collectAsStateWithLifecycle()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Colors.DK_BACKGROUND_LOW)
            .padding(
                start = BottomSheet.PADDING,
                top = BottomSheet.PADDING,
                end = BottomSheet.PADDING
            )
    ) {
        // Vertical scrolling lets a long glossary fit inside the sheet, with ROW_SPACING between
        // rows.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(BottomSheet.ROW_SPACING)
        ) {
            GlossaryRowComposable(
                text = stringResource(R.string.glossary_dropdown_menu),
                textStyle = TextStyle(
                    color = Colors.LABEL_TEXT,
                    fontSize = BottomSheet.LABEL_FONT_SIZE,
                    fontWeight = FontWeight.Medium,
                    fontFamily = Fonts.LABEL_FONT_FAMILY,
                    lineHeight = BottomSheet.LABEL_LINE_HEIGHT
                ),
                onClick = {
                    viewModel.store.dispatch(
                        HowToPlayClickedAction(
                            viewModel.store.state.filtersState.sports[viewModel.store.state.filtersState.selectedSportLeagueIndex]?.id
                        )
                    )
                    onNavigateHowToPlay()
                }
            )

            // A null glossaryTerms renders no term rows. With the indicator off, terms whose icon
            // id is either pick-group value are dropped, while terms with no icon stay because
            // null never equals those strings.
            glossaryTerms?.filter { term ->
                if (showPickGroupPickablePoolIndicator) {
                    // Show all terms when indicator is present
                    true
                } else {
                    // Filter out pick group indicators when indicator is not present
                    term.icon?.icon != "pick-group-still-adding-picks" &&
                            term.icon?.icon != "pick-group-finalized"
                }
            }?.forEach { term ->
                GlossaryTermRowComposable(term = term)
            }
        }
    }
}
