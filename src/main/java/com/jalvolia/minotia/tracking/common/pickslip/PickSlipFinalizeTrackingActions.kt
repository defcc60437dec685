package com.jalvolia.minotia.tracking.common.pickslip

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.redux.ReduxAction

/** A finalize-receipt screen event to track. */
data class ScreenEventAction(
    val actionType: ActionType,
    val eventAction: TrackingAction,
    val label: String? = null,
    val position: Int? = null,
    val count: Int? = null,
    val entryId: String? = null,
    val amount: Double? = null,
    val rank: Int? = null,
    val contestName: String? = null,
    val contestId: String? = null,
) : ReduxAction
/** A finalize-receipt click to track. */
data class ClickEventAction(
    val eventAction: TrackingAction,
    val subArea: EventSubArea? = null,
    val label: String? = null,
    val position: Int? = null,
    val count: Int? = null,
    val entryId: String? = null,
    val amount: Double? = null,
) : ReduxAction
