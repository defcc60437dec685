package com.minotia.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.TrackingAction
import com.jalvolia.redux.ReduxAction

/** The total contests list was shown; tracked as a load. */
data class TotalContestsLoadAction(
    val screen: EventScreen,
    val id: String? = null,
    val label: String? = null,
    val value: String? = null,
    val ref: String? = null,
    val index: Int? = null,
    val count: Int? = null,
    val contestType: String? = null,
) : ReduxAction
/** A click on the total contests list, tracked as given. */
data class TotalContestsClickAction(
    val screen: EventScreen,
    val type: ActionType,
    val action: TrackingAction,
    val subArea: EventSubArea? = null,
    val id: String? = null,
    val label: String? = null,
    val value: String? = null,
    val ref: String? = null,
    val index: Int? = null,
    val count: Int? = null,
    val contestType: String? = null,
    val extra: String? = null,
) : ReduxAction
