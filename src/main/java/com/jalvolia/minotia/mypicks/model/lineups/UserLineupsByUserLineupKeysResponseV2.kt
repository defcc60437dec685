package com.jalvolia.minotia.mypicks.model.lineups

import androidx.annotation.Keep
import com.jalvolia.minotia.common.model.lineup.UserLineupV2

/** The lineups asked for by user lineup key, in full. */
@Keep
data class UserLineupsByUserLineupKeysResponseV2(val userLineups: List<UserLineupV2> = emptyList())
