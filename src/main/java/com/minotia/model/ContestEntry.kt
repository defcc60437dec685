package com.minotia.model

import androidx.annotation.Keep

/**
 * A contest that an entry command enters, sent in its contestEntries.
 */
@Keep
data class ContestEntry(
    val id: String = "",
    val name: String = "",
    val sport: String = "",
)
