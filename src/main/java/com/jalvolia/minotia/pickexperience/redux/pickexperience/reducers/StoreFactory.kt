/*
 * Builds the pick experience store's single reducer by handing fifteen file-level reducer values
 * to combineReducers. The factory takes no dependencies. Each create() call builds a new combined
 * function from the same reducer values.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.redux.Action
import com.jalvolia.redux.combineReducers
import javax.inject.Inject

/**
 * The reducer of the pick experience store: the lobby loads, the pick slip selections, the lineup,
 * the search, the outage banner, the contest fill rate, the tooltips, the pick slip's submit, the lobby's dialogs and
 * the league and market pills (and the market a link opens the lobby on), run in that order.
 */
class StoreFactory @Inject constructor() {
    /**
     * The reducers are given to combineReducers in exactly the order written. teamFiltersReducer
     * comes last, after the league, market and pick group button reducers. Nothing here screens
     * actions before they reach the list.
     */
    fun create(): (PickExperienceState, Action) -> PickExperienceState = combineReducers(
        pickExperienceAsyncReducer,
        lineupSummaryReducer,
        lineupReducer,
        reuseLineupReducer,
        searchReducer,
        cxOutageBannerReducer,
        contestFillRateReducer,
        pickExperienceToolTipReducer,
        pickSlipSubmitReducer,
        homeDialogReducer,
        leaguePillsReducer,
        marketPillsReducer,
        marketOpenedReducer,
        pickGroupButtonsReducer,
        teamFiltersReducer,
    )
}
