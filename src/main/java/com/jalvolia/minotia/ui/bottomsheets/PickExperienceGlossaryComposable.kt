/*
 * Renders a scrollable glossary sheet with a how-to-play chip at the top, then one row per
 * glossary term from the view model's store. The terms come from the store's state flow, narrowed
 * to the glossary list, so the rows follow state changes. Tapping the chip logs an analytics event
 * for the selected sport and then calls the navigation callback.
 */
package com.jalvolia.minotia.ui.bottomsheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.HowToPlayClickedEvent
import com.jalvolia.minotia.ui.glossaryrow.drawGlossaryRow
import com.jalvolia.minotia.ui.glossaryrow.drawTermChip
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import theme.Colors
import theme.Dimens
import theme.Fonts

@Composable
fun PickExperienceGlossaryComposable(
    viewModel: PickExperienceViewModel = viewModel(),
    showDraftGroupPlayerPoolIndicator: Boolean = false,
    onNavigateHowToPlay: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // mapState runs in a scope tied to this composition, so it is cancelled when the sheet leaves
    // composition, and collection pauses while the lifecycle is below STARTED.
    val glossaryTerms by viewModel.store.stateFlow
        .mapState(scope) { it.glossaryTerms }
        .collectAsStateWithLifecycle()

    // Padding is applied on the start, top and end edges only, leaving the bottom edge flush.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight()
            .background(Colors.background)
            .padding(
                start = Dimens.contentPadding,
                top = Dimens.contentPadding,
                end = Dimens.contentPadding
            )
    ) {
        // The column scrolls so a long term list stays reachable. Terms whose icon is one of the
        // two pick-group status names are dropped unless showDraftGroupPlayerPoolIndicator is
        // true, and a term with no icon always passes, since null is not in that list.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
        ) {
            drawTermChip(
                text = stringResource(R.string.glossary_how_to_play_label),
                textStyle = TextStyle(
                    color = Colors.labelText,
                    fontSize = Dimens.labelFontSize,
                    fontWeight = FontWeight.f,
                    fontFamily = Fonts.primary,
                    lineHeight = Dimens.labelLineHeight
                )
            ) {
                // The sport is looked up by the selection key, and if the key has no entry the
                // event is logged with a null id.
                viewModel.store.logPickExperienceAnalytics(
                    HowToPlayClickedEvent(
                        viewModel.store.state.sportSelection.sports[
                            viewModel.store.state.sportSelection.selectedKey
                        ]?.id
                    )
                )
                // Navigation runs only after the event is logged.
                onNavigateHowToPlay()
            }

            //Draw additional terms
            glossaryTerms.filter { term ->
                showDraftGroupPlayerPoolIndicator || term.icon?.icon !in listOf(
                    "pick-group-still-adding-picks",
                    "pick-group-finalized"
                )
            }.forEach { term ->
                term.drawGlossaryRow()
            }
        }
    }
}
