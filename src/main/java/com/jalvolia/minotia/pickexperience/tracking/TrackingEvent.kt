package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.redux.Action

/** What the pick slip's pick rows report: a More/Less switch and a pick taken out of the slip. */
sealed class TrackingEvent : Action {
    /** [selectionId] of [marketName] was chosen for [displayName] in a slip paying [payoutMultiplier]. */
    data class SelectionChanged(
        val displayName: String,
        val dkId: Int,
        val propositionName: String?,
        val marketName: String,
        val selectionId: Int,
        val previousPropositionName: String,
        val newPropositionName: String,
        val payoutMultiplier: String,
    ) : TrackingEvent()

    /** The pick of [pickableId] on [marketName] was taken out of the slip. */
    data class PickRemoved(
        val displayName: String,
        val marketName: String,
        val propositionName: String,
        val pickableId: Int,
        val selectionName: String,
    ) : TrackingEvent()
}
