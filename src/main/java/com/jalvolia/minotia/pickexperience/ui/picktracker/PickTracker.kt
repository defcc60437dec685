/*
 * Reads three slices of the view model's redux store: the selections, the active markets by
 * pickable id, and the lineup's minimum and maximum. On each recomposition it derives the whole
 * row from them. The tracker holds no state of its own, and a tap only calls onClick.
 */
package com.jalvolia.minotia.pickexperience.ui.picktracker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.ValidPickableStatus
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/** The most pick thumbnails the tracker draws; further picks are counted on a "see more" badge. */
private const val MAX_THUMBNAILS = 6

/**
 * The lobby's pick tracker: a thumbnail for each pick made (with a not-allowed badge on a pick that
 * can't be played, and a flashing border on a pick whose line has moved since it was made), dashed
 * slots for the picks still needed to reach the lineup's minimum, and the button that opens the
 * pick slip ([onClick]). A tab above tells how many picks are still needed.
 */
@Composable
fun PickTracker(viewModel: PickExperienceViewModel, onClick: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Collected with the lifecycle, so updates pause while the screen is below started.
    val picks by viewModel.reduxStore.stateFlow.select(scope) { it.lineupState2.selections }.collectAsStateWithLifecycle()
    val markets by viewModel.reduxStore.stateFlow.select(scope) { it.pickSelection.activeMarkets }.collectAsStateWithLifecycle()
    val minMaxLineupSize by viewModel.reduxStore.stateFlow.select(scope) { it.minMaxLineupSize }.collectAsStateWithLifecycle()
    val (minPicks, maxPicks) = minMaxLineupSize
    // Never negative: minimum 2 with 3 picks gives -1, clamped to 0, so no tab or dashed slot
    // shows.
    val picksNeeded = (minPicks - picks.size).coerceAtLeast(0)

    Column(Modifier.fillMaxWidth()) {
        // picksNeeded is both the plural's quantity and its format argument.
        if (picksNeeded > 0) PickTrackerMessageTab(pluralStringResource(R.plurals.pick_tracker_picks_needed, picksNeeded, picksNeeded))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Colors.tabBackground)
                .padding(Dimens.smallSpacing),
            horizontalArrangement = Arrangement.spacedBy(Dimens.iconSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            picks.values.take(MAX_THUMBNAILS).forEach { pick ->
                val market = markets[pick.pickable.pickableId]?.firstOrNull { it.pickableMarketId == pick.market.pickableMarketId }
                // projectionChange holds only when the pick's market is still active and its
                // target value differs from the one saved with the pick. A market gone from the
                // active list gives false.
                PickTrackerPickableThumbnail(
                    selectedPickable = pick,
                    validPickable = pick.validity == ValidPickableStatus.VALID,
                    iconSize = Dimens.CardSize,
                    defaultBorderColor = Colors.ThumbnailBorderColor,
                    projectionChange = market != null && market.targetValue != pick.market.targetValue,
                    backgroundModifier = Modifier.background(Colors.Gray20, CircleShape),
                )
            }
            // With 8 picks, six thumbnails show and the badge counts 8 - 6 = 2; no dashed slots
            // appear then.
            if (picks.size > MAX_THUMBNAILS) {
                PickTrackerTruncatedThumbnail(picks.size - MAX_THUMBNAILS)
            } else {
                // Slots fill only the room left: minimum 5 with 3 picks needs 2, room is 6 - 3 =
                // 3, so 2 slots show. Thumbnails and slots together never pass six.
                repeat(picksNeeded.coerceAtMost(MAX_THUMBNAILS - picks.size)) {
                    PickTrackerDashedThumbnail(icon = R.drawable.ic_pick_tracker_plus, modifier = Modifier.background(Colors.Gray20))
                }
            }
            // Pushes the button to the row's end.
            Spacer(Modifier.weight(1f))
            // With minimum 2 and maximum 6, counts 2 to 5 show the extra wording; 6, and counts
            // below 2, do not.
            PickTrackerButton(
                onClick = onClick,
                buttonText = stringResource(R.string.pick_tracker_picks, picks.size),
                // While the lineup can still grow past its minimum, the button says more picks may be added.
                showOrMore = picks.size in minPicks until maxPicks,
            )
        }
    }
}
