/*
 * Wraps a UserLineupV2 list; @Keep stops shrinkers from renaming it.
 */
package com.jalvolia.minotia.mypicks.model.lineups

import androidx.annotation.Keep

import com.jalvolia.minotia.common.model.lineup.UserLineupV2

@Keep
data class UserLineupsByUserLineupKeysResponse(val userLineups: List<UserLineupV2>)
