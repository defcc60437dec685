/*
 * Renders the pick slip review: a scrolling column with a countdown banner, one row per selected
 * entry in the lineup, some "add" slots and an optional "clear picks" action. Lineup data comes
 * from the view model's store, where each value is picked out with select in a coroutine scope
 * tied to the composition and then collected as lifecycle-aware Compose state. A change in the
 * store recomposes the list and the number of add slots. Tapping "clear picks" can fire a haptic
 * pulse, depending on a stored preference, and then dispatches ResetLineupAction to the same
 * store.
 */
package com.jalvolia.minotia.ui.pickslip

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetLineupAction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity as ValidLineupSummaryStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select

import com.jalvolia.minotia.common.util.PreferencesManager

import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.ui.theme.Fonts
import com.jalvolia.minotia.pickexperience.ui.pickslip.PickSlipCountdownBanner
import com.jalvolia.minotia.pickexperience.ui.pickslip.PicksSlipPickableItem
import com.jalvolia.minotia.pickexperience.ui.pickslip.PicksSlipEmptyItem as AddPlayerButton

/**
 * Composable function to review the current players in the user's lineup.
 *
 * @param viewModel The PickExperienceViewModel used to manage the state of the pick slip.
 * @param onNavigatePlayerCard Lambda to navigate to the player card screen.
 * @param onClickAddAction Lambda to be executed when the "Add Player" button is clicked.
 */
@Composable
fun PickSlipReviewComposable(
    viewModel: PickExperienceViewModel,
    onClickAddAction: () -> Unit,
    onNavigatePlayerCard: (eventId: Int, teamOrPlayerId: Int, gameId: Int, gameTime: Int) -> Unit,
    showClearPicks: Boolean,
    myPickStartTime: Long? = null,
    myPickRemainingTime: Long? = null,
    myPicksStartingTerm: String? = null,
    myPicksStartingTermSuffix: String? = null
) {


    // This scope is cancelled when the composable leaves the composition, so the select pipelines
    // below stop along with it.
    val coroutineScope = rememberCoroutineScope()

    // State for managing preferences  correctly
    val context = LocalContext.current
    // Wrapping it in remember creates the manager only once for this composition, not on every
    // recomposition.
    val preferencesManager = remember { PreferencesManager(context) }


    // State properties derived from the store
    val pickExperienceType by viewModel.store.stateFlow
        .select(coroutineScope) { PickExperienceType.HOME_SCREEN }
        .collectAsStateWithLifecycle()

    // Selections is a map, so the entries appear in the order its values iterate. The keys are
    // dropped.
    val lineupEntries by viewModel.store.stateFlow
        .select(coroutineScope) { it.lineupState2.selections.values.toList() }
        .collectAsStateWithLifecycle()

    // Only the first validity in the list drives the UI.
    val validSummaryStatus by viewModel.store.stateFlow
        .select(coroutineScope) {
            // An empty validity list counts as NO_PLAYERS, which never equals
            // MAX_LINEUP_COUNT_REACHED_VALID. In that case the add slots still show.
            it.lineupState2.lineupSummaryValidities.firstOrNull() ?: ValidLineupSummaryStatus.NO_PLAYERS
        }
        .collectAsStateWithLifecycle()

    // Calculate picks remaining based on pickType.
    val picksRemaining by viewModel.store.stateFlow
        .select(coroutineScope) {
            // The lambda compares against the pickExperienceType value that was current when this
            // composition ran.
            if (pickExperienceType == PickExperienceType.EDIT_PICKS) {
                // The second element of minMaxLineupSize minus the number of selections. For
                // example, a pair of (2, 6) with 3 selections gives 3.
                it.lineupState2.minMaxLineupSize.second - it.lineupState2.selections.size
            } else {
                // The first element minus the number of selections. With (2, 6) and 3 selections
                // this gives -1, so the result can be negative.
                it.lineupState2.minMaxLineupSize.first - it.lineupState2.selections.size
            }
        }
        .collectAsStateWithLifecycle()
    // Read here in the composable body because composition locals can't be read inside the click
    // lambda.
    val haptic = LocalHapticFeedback.current

    // The outer column scrolls as a whole. It holds the banner, the boxed lineup card and,
    // optionally, the clear picks action, in that order.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Add countdown banner on top of the pick slip
        PickSlipCountdownBanner(
            viewModel = viewModel,
        )

        // The padding comes before fillMaxSize, so the 12dp sides and the 30dp bottom are inset
        // around the card's content.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 30.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
        // --- Main Content ---
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Colors.pickSlipBackground)
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {

            // Display selected players
            lineupEntries.forEach { entry ->
                PicksSlipPickableItem(
                    viewModel=viewModel,
                    selectedPickable = entry,
                    onNavigatePickableCard = { pickGroupId, pickableId, marketId -> onNavigatePlayerCard(pickGroupId, pickableId, marketId, 0) },
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }

            // Show Add Player buttons unless the maximum lineup count is reached.
            if (validSummaryStatus != ValidLineupSummaryStatus.MAX_LINEUP_COUNT_REACHED_VALID) {
                // Determine how many "Add Player" buttons to show based on pick type and picks remaining.
                val numberOfAddButtons = if (pickExperienceType == PickExperienceType.EDIT_PICKS) {
                    // This count sets how many add slots appear. A value of zero or below makes
                    // the loop below run no times, so no add slots are shown.
                    picksRemaining
                } else {
                    // In every other mode a single add slot is offered, no matter how many picks
                    // remain.
                    1
                }
                // Draws one AddPlayerButton per remaining slot. Every button shares the same
                // onClickAddAction callback.
                for (i in 0 until numberOfAddButtons) {
                    AddPlayerButton(
                        viewModel = viewModel,
                        onClickAddAction = onClickAddAction,
                        modifier = Modifier.padding(horizontal = 8.dp)
                    )
                }
            }
        }
        }

        // --- Clear picks action below a dashed divider ---
        if (showClearPicks) {
            // A 1dp-tall full-width strip used only as a canvas for the dashed divider drawn
            // behind it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .drawBehind {
                        // Converts the theme's divider thickness from dp to pixels, so the stroke
                        // matches the screen density.
                        val strokeWidth = Dimens.dividerThickness.toPx()
                        // The line stops one stroke width short of the right edge. For example, a
                        // width of 300px with a 2px stroke ends at x = 298.
                        val lineEnd = size.width - strokeWidth
                        // The line sits one stroke width above the strip's bottom edge.
                        val lineY = size.height - strokeWidth
                        // The dash effect draws 10px on and 10px off, starting with no phase
                        // offset.
                        drawLine(
                            color = Colors.divider,
                            start = Offset(0f, lineY),
                            end = Offset(lineEnd, lineY),
                            strokeWidth = strokeWidth,
                            pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                        )
                    }
            )
            // The whole text is the tap target. The vertical padding is inside the clickable area
            // because it is applied before clickable.
            Text(
                text = stringResource(id = R.string.clear_picks_button),
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = Fonts.primary,
                    lineHeight = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    color = Colors.W30ffffff
                ),
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 32.dp)
                    .clickable {
                        // The long-press pulse plays only when the stored preference converts to
                        // true through toBoolean.
                        if (preferencesManager.getHapticFeedback().toBoolean()) {
                            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        }
                        // Dispatched after the haptic pulse. The lineup entries, the validity and
                        // the picks remaining then recompose from whatever state the store emits
                        // next.
                        viewModel.store.dispatch(ResetLineupAction)
                    }

            )
        }

    }

}
