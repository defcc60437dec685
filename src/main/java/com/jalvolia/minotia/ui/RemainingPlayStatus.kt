/*
 * Reads the ReloadStatsStatus held by the remaining-plays part of the state; its type rules out
 * null.
 */
package com.jalvolia.minotia.ui

import model.PickExperienceState

private object RemainingPlayStatus : Function1<PickExperienceState, ReloadStatsStatus> {
    override fun invoke(state: PickExperienceState): ReloadStatsStatus {
        return state.remainingPlays.status
    }
}
