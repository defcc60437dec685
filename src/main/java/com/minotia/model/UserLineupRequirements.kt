/*
 * Groups four optional lineup counts; each is nullable and defaults to null, so any may be absent.
 */
package com.minotia.model

import androidx.annotation.Keep

@Keep
data class UserLineupRequirements(
    val minimumDistinctTeamCount: Int? = null,
    val minimumLessPicksCount: Int? = null,
    val minimumMorePicksCount: Int? = null,
    val maximumPicksPerPlayerCount: Int? = null,
)
