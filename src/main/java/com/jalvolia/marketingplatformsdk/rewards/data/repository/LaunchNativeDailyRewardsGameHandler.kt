package com.jalvolia.marketingplatformsdk.rewards.data.repository

import responses.LaunchNativeDailyRewardsGameResponse
import messages.RewardsPageAction

public class LaunchNativeDailyRewardsGameHandler(
    private val repository: DefaultRewardsPageRepository
) : (LaunchNativeDailyRewardsGameResponse) -> Unit {
    /**
     * The response is ignored and the action is always built with the argument 0.
     */
    override fun invoke(response: LaunchNativeDailyRewardsGameResponse) {
        repository.sendAction { RewardsPageAction.LaunchNativeDailyRewardsGame(0) }
    }
}
