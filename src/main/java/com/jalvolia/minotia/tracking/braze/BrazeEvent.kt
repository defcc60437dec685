package com.jalvolia.minotia.tracking.braze

import com.jalvolia.redux.ReduxAction

/** A Braze page event dispatched to a store, with the attributes My Picks reports. */
data class BrazeEvent(
    val event: BrazePageEvent,
    val activeEntryCount: Int? = null,
    val draftGroupId: Int? = null,
    val draftGroupName: String? = null,
    val entryCount: Int? = null,
) : ReduxAction
