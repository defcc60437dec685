package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.pickexperience.model.pickexperience.LeaguePill
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.redux.Action

/** The pick slip's total contests were shown on [screen] for pick group [draftGroupId] with the contests [contestCategories]. */
data class PickReviewEvent(
    val page: String,
    val screen: EventScreen,
    val draftGroupId: Int,
    val contestCategories: String,
    val actionLabel: String?,
    val actionDetails: String?,
    val pickSlot: String?,
    val sessionId: String?,
) : Action

/** A contest (or the user's entries in it) was tapped on the pick slip's total contests. */
data class PickSlipClickAction(
    val draftGroupId: String?,
    val pillIndexSelected: String?,
    val hasEntries: Boolean,
    val contestCategories: String,
    val action: TrackingAction,
    val subArea: EventSubArea,
) : Action

/** The labels the pick slip's tracking reports. */
object PickSlipLabels {
    /** The label of the league pill [selectedKey], or null when no such pill is known. */
    fun labelFor(selectedKey: String, pills: Map<String, LeaguePill>): String? = pills[selectedKey]?.abbrev
}
