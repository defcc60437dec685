/*
 * A thin suspending wrapper over the entry service for the My Picks lineup loads.
 */
package com.jalvolia.minotia.mypicks.repository

import com.minotia.api.MinoTiaEntryService
import javax.inject.Inject

/** The My Picks lineup calls: the searchable lineups of a status, lineups by key, the live summary. */
class MyPicksRepository @Inject constructor(private val service: MinoTiaEntryService) {
    suspend fun getSearchableUserLineups(lineupStatus: String) = service.getSearchableUserLineups(lineupStatus)

    /**
     * The service takes the keys as one comma-separated string, so a and b become "a,b".
     */
    suspend fun getUserLineupsByUserLineupKeys(userLineupKeys: List<String>) =
        service.getUserLineupsByUserLineupKeys(userLineupKeys.joinToString(","))

    suspend fun getUserLiveLineupSummaryV2() = service.getUserLiveLineupSummaryV2()
}
