/*
 * Carries a sport league's draft groups, competitions and leagues, plus game type summaries keyed
 * by their Int id.
 */
package com.jalvolia.minotia.model.api

import androidx.annotation.Keep
import com.minotia.model.Competition
import com.minotia.model.DraftGroup
import com.minotia.model.GameTypeSummary
import com.minotia.model.SportLeague

/**
 * Both main ids default to 0 when unset.
 */
@Keep
data class SportLeagueDraftGroupsResponse(
    val mainDraftGroupId: Int = 0,
    val mainGameTypeId: Int = 0,
    val draftGroups: List<DraftGroup> = emptyList(),
    val competitions: List<Competition> = emptyList(),
    val sportLeagues: List<SportLeague> = emptyList(),
    val gameTypeSummaryById: Map<Int, GameTypeSummary> = emptyMap(),
)
