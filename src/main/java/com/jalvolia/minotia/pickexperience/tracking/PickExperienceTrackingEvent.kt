package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.redux.Action

/** An analytics event of the lobby: what happened ([eventAction], [actionType]), where, and in which pick group. */
data class PickExperienceTrackingEvent(
    val eventAction: PickExperienceEventAction,
    val actionType: ActionType,
    val eventSubArea: EventSubArea,
    val pickGroupId: Int,
) : Action
