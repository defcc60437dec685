/*
 * Maps any Throwable to a RewardsPageAction.ErrorOccurred that wraps that same exception.
 */
package com.jalvolia.marketingplatformsdk.rewards.data.repository

import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction

public object ErrorMapper : (Throwable) -> RewardsPageAction {
    override fun invoke(exception: Throwable): RewardsPageAction {
        return RewardsPageAction.ErrorOccurred(exception)
    }
}
