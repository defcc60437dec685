package com.jalvolia.minotia.mypicks.redux.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.redux.ReduxAction

/** The play-for-more submit sheet (the pick slip's finalize step) loaded on the draft group's proposed contests. */
data class PickSlipFinalizeLoadEvent(
    val leagueId: Int?,
    val sportName: String?,
    val draftGroupId: Int?,
    val contestIds: String,
    val actionType: ActionType,
    val eventAction: TrackingAction,
) : ReduxAction

/** A tap on the play-for-more submit sheet. */
data class PickSlipFinalizeClickEvent(
    val leagueId: Int?,
    val sportName: String?,
    val draftGroupId: Int?,
    val eventAction: TrackingAction,
    val eventSubArea: EventSubArea? = null,
) : ReduxAction

/** A tap in play for more's [subArea], on the lineup's picks and amount. */
data class PlayForMoreEvent(
    val subArea: EventSubArea,
    val eventAction: TrackingAction,
    val draftGroupId: Int? = null,
    val lineupKey: String? = null,
    val draftableIds: List<Int> = emptyList(),
    val entryAmount: Double = 0.0,
) : ReduxAction
