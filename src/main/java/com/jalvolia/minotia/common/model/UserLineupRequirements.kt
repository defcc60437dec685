/*
 * Holds optional lineup count limits; each defaults to null, so an unset limit stays distinct from
 * zero.
 */
package com.jalvolia.minotia.common.model

import androidx.annotation.Keep

@Keep
data class UserLineupRequirements(
    val minimumDistinctTeamCount: Int? = null,
    val minimumLessPicksCount: Int? = null,
    val minimumMorePicksCount: Int? = null,
    val maximumPicksPerPlayerCount: Int? = null
)
