package com.jalvolia.minotia.tracking

import com.jalvolia.redux.ReduxAction

/** The outcome of an edit of lineup [lineupId]: its error tag and tracking code when it failed. */
data class TrackEditLineupResult(
    val lineupId: String,
    val errorTag: String?,
    val trackingCode: String?,
    val isSuccess: Boolean,
) : ReduxAction
