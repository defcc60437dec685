/*
 * Builds the toolbar row above the pick list: an icons bar on the left and, when the selected
 * league pill is enabled, either a game-type toggle or a pick-group button, with an optional
 * fill-rate icon at the end. Values are read from the view model's store by projecting its state
 * flow with mapState into narrower flows, each collected as Compose state while the lifecycle is
 * active. Which right-hand control appears depends on how many distinct game types the competition
 * buttons carry. All navigation is handed back to the caller through callbacks.
 */
package com.jalvolia.minotia.pickexperience.ui.iconsrow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.ui.pickgrouprow.PickGroupButton
import com.jalvolia.minotia.ui.draftgrouprow.ToggleGameType
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.state.ToolTipType
import com.minotia.ui.iconsrow.IconsBarRow
import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.FilterPill as MarketPill
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens

/**
 * The caller's modifier is appended to the outer row after its own background and sizing, so the
 * caller can add to those settings but not remove them.
 */
@Composable
fun IconsRowComposable(
    modifier: Modifier = Modifier,
    viewModel: PickExperienceViewModel = hiltViewModel(),
    marketPillsListState: LazyListState,
    hasActiveFilters: () -> Boolean,
    marketPillsProvider: () -> Map<String, MarketPill>,
    onNavigateFilterBottomSheet: () -> Unit,
    onNavigateGlossaryBottomSheet: () -> Unit,
    onNavigateToSearch: (Boolean) -> Unit,
    showTeamFilter : Boolean = true,
    onNavigatePickGroupBottomSheet: () -> Unit = {},
    enabled: Boolean = true,
    remainingPlayEnabled: Boolean = false,
    onNavigateContestFillRateBottomSheet: () -> Unit = {},
    markDgPickerToolTipAsSeen: () -> Unit = {},
    highestPriorityTooltip: ToolTipType? = null,
    ) {
    // The derived flows below are launched in this scope, which Compose cancels when the
    // composable leaves the composition.
    val scope = rememberCoroutineScope()
    // Each projection is remembered against the view model and scope, so a recomposition reuses
    // the flow instead of building a new one; a new view model creates new projections.
    val selectedStatKey by remember(viewModel, scope) { viewModel.store.stateFlow.mapState(scope) { state -> state.filter.activeFilter } }.collectAsStateWithLifecycle()
    val allPill by remember(viewModel, scope) { viewModel.store.stateFlow.mapState(scope) { state -> state.filter.allPill } }.collectAsStateWithLifecycle()
    val leaguePills by remember(viewModel, scope) { viewModel.store.stateFlow.mapState(scope) { state -> state.leaguePills } }.collectAsStateWithLifecycle()
    val selectedLeagueKey by remember(viewModel, scope) { viewModel.store.stateFlow.mapState(scope) { state -> state.selectedLeagueKey } }.collectAsStateWithLifecycle()
    // Number of distinct game types among the pick groups
    val gameTypesCount by remember(viewModel, scope) {
        // Competition buttons with game type ids 1, 1 and 2 give a count of 2; an empty map gives
        // 0.
        viewModel.store.stateFlow.mapState(scope) { state ->
            state.gameSelector.competitionButtons.values.map { it.gameTypeId }.distinct().size
        }
    }.collectAsStateWithLifecycle()
    // Read once per composition rather than collected, so a change to the feature flag shows only
    // after something else triggers recomposition.
    // No remote-config flag turns the late-entry look of the pick group button on in this build.
    val pickGroupEnabled = false

    Row(modifier = Modifier
        .background(Colors.background)
        .wrapContentHeight()
        .fillMaxWidth()
        .then(modifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The inner row fixes the height to Dimens.iconsRowHeight, while the outer row only wraps
        // it.
        Row(modifier = Modifier
            .background(Colors.background)
            .height(Dimens.iconsRowHeight)
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icons bar fills the width it is given: weighted, it leaves the pick group button its share.
            Box(Modifier.weight(1f)) { IconsBarRow(
                showTeamFilter,
                hasActiveFilters,
                false,
                false,
                true,
                true,
                onNavigateFilterBottomSheet,
                onNavigateGlossaryBottomSheet,
                null,
                onNavigateToSearch
            ) }

            // A selected key missing from the map gives null here, and the check below treats null
            // like a disabled pill, hiding everything to the right of the icons bar.
            val currentLeaguePill = leaguePills[selectedLeagueKey]
            if (currentLeaguePill?.isEnabled == true) {
                // Only more than one distinct game type shows the toggle; a count of 0 or 1 falls
                // through to the pick-group button.
                if (gameTypesCount > 1) {
                    // With weight 1f on both this control and the icons bar, the two split the
                    // width that the unweighted fill-rate box leaves: on a 360 dp row with a 40 dp
                    // box, each gets 160 dp.
                    ToggleGameType(
                        Modifier.weight(1f, true),
                        viewModel,
                        onNavigatePickGroupBottomSheet,
                        remainingPlayEnabled
                    )
                } else {
                    // The button gets the whole store flow rather than a projection, and
                    // pickGroupEnabled is false here.
                    PickGroupButton(
                        Modifier.weight(1f, true),
                        viewModel.store.stateFlow,
                        onNavigatePickGroupBottomSheet,
                        enabled,
                        pickGroupEnabled
                    )
                }

                // The same flag is also passed to ToggleGameType, so one setting drives both the
                // toggle and this icon.
                if (remainingPlayEnabled) {
                    // This box has no weight, so the row measures it first at its natural size
                    // plus end padding, and the weighted siblings share what is left.
                    Box(modifier = Modifier
                        .padding(end = Dimens.fillRateEndPadding)
                        ) {
                        Image(
                            painter = painterResource(id = R.drawable.fill_rate),
                            contentDescription = "Contest Fill Rate",
                            modifier = Modifier
                                .size(Dimens.fillRateIconSize)
                                .clickable {
                                    // A tap only invokes the callback; the default is a no-op, so
                                    // the icon does nothing unless the caller supplies a handler.
                                    onNavigateContestFillRateBottomSheet()
                                },
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
        }
    }
}

/** A league pill can be chosen unless it is disabled (no season and no picks). */
private val com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill.isEnabled: Boolean
    get() = status != com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus.DISABLED
