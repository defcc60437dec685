package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.redux.Action

/** A league pill was tapped: its [label], its key [pillKey] and the user's [locationCode]. */
data class PillTrackingEvent(val label: String?, val pillKey: String, val locationCode: String) : Action
