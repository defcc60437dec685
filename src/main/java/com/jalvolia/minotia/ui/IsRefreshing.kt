/*
 * Passes the pick list's nullable refreshing flag through unchanged, so a null stays null.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object IsRefreshing : Function1<PickExperienceState, Boolean?> {
    override fun invoke(state: PickExperienceState): Boolean? {
        return state.pickList.isRefreshing
    }
}
