package com.minotia.rewards.redux.reducers

import com.jalvolia.redux.Action
import com.minotia.rewards.redux.RewardsAction
import com.minotia.rewards.redux.RewardsState

// Replaces the selected tab when a tab is picked; other actions keep the state.
val selectedTabReducer = { state: RewardsState, action: Action ->
    when(action) {
        is RewardsAction.SelectTab -> {
            // Builds a new state from only the action's tab and extra, so any other fields fall
            // back to their defaults rather than being copied.
            RewardsState(selectedTab = action.tab, extra = action.extra)
        }
        else -> state
    }
}
