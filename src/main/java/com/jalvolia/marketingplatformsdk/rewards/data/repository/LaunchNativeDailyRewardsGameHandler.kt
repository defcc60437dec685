/*
 * Handles a launch-game response by sending a LaunchNativeDailyRewardsGame action with a fixed
 * argument of 0 through the repository's sendAction; no field of the response is read.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.data.model.LaunchNativeDailyRewardsGameResponse
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public class LaunchNativeDailyRewardsGameHandler(
    private val repository: DefaultRewardsPageRepository
) : (LaunchNativeDailyRewardsGameResponse) -> Unit {
    override fun invoke(response: LaunchNativeDailyRewardsGameResponse) {
        repository.sendAction { RewardsPageAction.LaunchNativeDailyRewardsGame(0) }
    }
}
