package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.redux.Action

/** The pick group sheet switched from the pick group [previousPickGroupId] to [pickGroupId]. */
data class UserLineupsAction(val previousPickGroupId: String, val pickGroupId: String) : Action
