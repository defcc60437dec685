/*
 * Reacts to the result of loading a reused lineup through the pick experience store. On failure it
 * dispatches a dialog action with two resource ids, then clears the reuse lineup; on success it
 * records My Picks as the post-submission destination and navigates home.
 */
package com.jalvolia.minotia.navigation.mypicks

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearReuseLineup as ReuseLineupFailed
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SetPostSubmissionDestination
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.jalvolia.minotia.common.model.lineup.LineupPickable
import com.jalvolia.minotia.mypicks.viewmodel.MyPicksViewModel
import com.jalvolia.minotia.navigation.HOME_ROUTE
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.pickexperience.viewmodel.pickslip.PostSubmissionDestination
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowReuseLineupSuccess as DialogModel
import com.jalvolia.minotia.permissions.redux.dispatcher
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.reuseLineupEffect(
    reuseLineup: State<List<LineupPickable>>,
    isLoadingReuseLineupSuccessful: State<Boolean?>,
    myPicksViewModel: MyPicksViewModel,
    pickExperienceViewModel: PickExperienceViewModel,
    navController: NavHostController
) {
    // An empty lineup skips everything, so the status flag alone triggers nothing.
    if (reuseLineup.value.isNotEmpty()) {
        // A null flag matches neither branch and there is no else, so an unfinished load does
        // nothing.
        when {
            isLoadingReuseLineupSuccessful.value == false -> {
                // Title and message string resources of the error dialog
                pickExperienceViewModel.store.dispatcher().invoke(
                    DialogModel(
                        2131886919,
                        2131886918
                    )
                )
                pickExperienceViewModel.store.dispatcher().invoke(ReuseLineupFailed)
            }

            isLoadingReuseLineupSuccessful.value == true -> {
                pickExperienceViewModel.store.dispatcher().invoke(SetPostSubmissionDestination(PostSubmissionDestination.MY_PICKS))
                // popUpTo(HOME_ROUTE) pops entries above home off the back stack, and
                // launchSingleTop stops a second home copy from being pushed.
                navController.navigate(HOME_ROUTE) { popUpTo(HOME_ROUTE); launchSingleTop = true }
            }
        }
    }
}
