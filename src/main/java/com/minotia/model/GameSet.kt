/*
 * Groups a sport, its competition IDs and an earliest start time under one key.
 */
package com.minotia.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class GameSet(
    val gameSetKey: String = "",
    val sportId: Int = 0,
    val competitionIds: List<Int> = listOf(),
    val minStartTime: Date = Date()
)
