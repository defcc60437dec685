package com.minotia.api

import androidx.annotation.Keep

/** The body of [MinoTiaEntryService.postContestLists]: the ids of the contests to load. */
@Keep
data class ContestListRequest(val contestIds: Set<String>)
