/*
 * Builds a developer demo screen that fills the pick-experience store with mock eligible rewards
 * and draws the reward-token UI from that store. A one-time effect dispatches the mock list and a
 * selected reward. Four values are mapped from the store state in this screen's coroutine scope
 * and collected as lifecycle-aware Compose state, so each later dispatch recomposes the screen.
 * The content appears once the eligible list is non-empty, and the drawer appears while the
 * store's drawer flag is true. All four content callbacks call getCurrentContest on the view
 * model.
 */
package com.jalvolia.minotia.devsettings.demos

import actions.SetEligibleRewards
import actions.SetSelectedReward
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.pickexperience.ui.rewardtoken.EligibleRewardsDrawer
import com.jalvolia.minotia.pickexperience.ui.rewardtoken.RewardTokenContent
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.finplat.contracts.UserToken
import mockdata.MockData

@Composable
fun RewardTokenDemos(pickExpViewModel: PickExperienceViewModel, onBackPressed: () -> Unit) {

    // Seed the store with mock rewards and select the first one
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition and not again on
        // recomposition.
        val res = MockData.eligibleRewards
        // With an empty mock list, a default UserToken is selected instead, so a selection is
        // always dispatched.
        val rewardToken = res.firstOrNull() ?: UserToken()
        pickExpViewModel.store.dispatch(SetEligibleRewards(res))
        pickExpViewModel.store.dispatch(SetSelectedReward(rewardToken))
    }

    // This scope ends when the screen leaves composition, which bounds the mapped flows created
    // below.
    val scope = rememberCoroutineScope()
    // remember keeps one mapped flow per composition; without it, each recomposition would build a
    // new flow in the scope.
    val pickedList by remember {
        pickExpViewModel.store.state.mapState(scope) { it.eligibleRewards }
    }.collectAsStateWithLifecycle()
    val picks by remember {
        pickExpViewModel.store.state.mapState(scope) { it.picks }
    }.collectAsStateWithLifecycle()
    val selectedReward by remember {
        pickExpViewModel.store.state.mapState(scope) { it.selectedReward }
    }.collectAsStateWithLifecycle()
    val eligibleRewardsDrawer by remember {
        pickExpViewModel.store.state.mapState(scope) { it.showEligibleRewardsDrawer }
    }.collectAsStateWithLifecycle()

    AppBarScreen(
        title = "Reward Tokens Demos",
        onBackPressed = onBackPressed,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // On the first frame the seeding effect has not run yet, so this skips the content
            // unless the store already holds rewards.
            if (pickedList.isNotEmpty()) {
                RewardTokenContent(
                    eligibleRewards = pickedList,
                    picks = picks,
                    selectedReward = selectedReward,
                    reloadFunction = { pickExpViewModel.getCurrentContest() },
                    resetFunction = { pickExpViewModel.getCurrentContest() },
                    selectedRewardCallback = { pickExpViewModel.getCurrentContest() },
                    applyRewardCallback = { pickExpViewModel.getCurrentContest() }
                )
            }

            // Nothing on this screen sets the flag; the drawer follows whatever the store holds
            // and receives the whole view model.
            if (eligibleRewardsDrawer) {
                EligibleRewardsDrawer(pickExpViewModel)
            }
        }
    }
}
