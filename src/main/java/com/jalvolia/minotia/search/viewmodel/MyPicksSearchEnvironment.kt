/*
 * Gives the player search the lineups the My Picks store has loaded, with one list for each tab.
 * The repository holds no data of its own: each getter reads myPicks.state at the moment it is
 * called.
 */
package com.jalvolia.minotia.search.viewmodel

import com.jalvolia.minotia.mypicks.model.searchable.SearchableUserLineup
import com.jalvolia.minotia.mypicks.redux.MyPicksState
import com.jalvolia.redux.Store

/** Where the My Picks player search looks: the user's searchable lineups of each tab. */
interface PickExperienceSystem {
    fun myPicksRepository(): MyPicksSearchRepository
}

interface MyPicksSearchRepository {
    fun getUpcomingLineups(): List<SearchableUserLineup>
    fun getLiveLineups(): List<SearchableUserLineup>
    fun getCompletedLineups(): List<SearchableUserLineup>
}

/** The My Picks store as the search's environment: the searchable lineups its tabs have loaded. */
class MyPicksSearchEnvironment(private val myPicks: Store<MyPicksState>) : PickExperienceSystem {
    /**
     * Each call returns a new repository object. Its getters copy the current map values into a
     * list, so the next call sees a later load, but a list already returned does not change.
     */
    override fun myPicksRepository() = object : MyPicksSearchRepository {
        override fun getUpcomingLineups() = myPicks.state.lineupsState.upcoming.lineups.values.toList()
        override fun getLiveLineups() = myPicks.state.lineupsState.live.lineups.values.toList()
        override fun getCompletedLineups() = myPicks.state.lineupsState.recent.lineups.values.toList()
    }
}
