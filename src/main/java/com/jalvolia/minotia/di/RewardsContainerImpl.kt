/*
 * Supplies the rewards store's starting state, a default RewardsState.
 */
package com.jalvolia.minotia.di

import com.minotia.rewards.redux.RewardsContainer
import com.minotia.rewards.redux.RewardsState
import javax.inject.Inject

/** The rewards store starts on the promotions tab. */
class RewardsContainerImpl @Inject constructor() : RewardsContainer {
    /**
     * Builds a new state object on every call.
     */
    override fun createInitialState(): RewardsState = RewardsState()
}
