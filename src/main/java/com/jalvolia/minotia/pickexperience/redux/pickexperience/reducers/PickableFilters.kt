/*
 * Chooses which pickables the lobby lists and in what order. It also marks pick validity by
 * passing the lineup summary to markDuplicateValidity.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton
import com.jalvolia.minotia.pickexperience.redux.pickexperience.FilterPill
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState

/** The order pickables are shown in: by pickable id. */
class PickableOrder : Comparator<Pickable> {
    /**
     * Ascending by id, so the shown order does not depend on the load order.
     */
    override fun compare(a: Pickable, b: Pickable) = a.pickableId.compareTo(b.pickableId)
}

/**
 * The ids of the pickables to show: those with an active market, of the market category of
 * [activeFilter] ("ALL" for every category) and, when teams are chosen, of those teams.
 */
fun filterPickables(
    filterButtons: Map<String, FilterPill>,
    activeFilter: String,
    teamButtons: Map<String, TeamButton>,
    pickables: List<Pickable>,
    activeMarkets: Map<Int, List<ActiveMarket>>,
    marketCategories: Map<Int, MarketCategory>,
    selectedTeamIds: Set<Int>,
): List<Int> {
    // Null when the pill is missing or its id is not a number; the category test then passes and
    // every category shows. For example, the filter "12" on a pill with id "12" keeps only
    // category 12.
    val categoryId = filterButtons[activeFilter]?.id?.toIntOrNull()
    // When teams are chosen and team buttons exist, a pickable whose next competition or team is
    // null is dropped, since null is never in the set.
    return pickables.filter { pickable ->
        !activeMarkets[pickable.pickableId].isNullOrEmpty() &&
            (activeFilter == "ALL" || categoryId == null || pickable.marketCategoryId == categoryId) &&
            (selectedTeamIds.isEmpty() || teamButtons.isEmpty() ||
                pickable.firstPickableEntity.nextCompetition?.team?.teamId in selectedTeamIds)
    }.sortedWith(PickableOrder()).map { it.pickableId }
}

/** The picks with their validity marked against the lineup [summary]. */
fun applyLineupSummary(
    picks: Map<Int, PickSelectionState>,
    maxDuplicates: Int,
    summary: Triple<List<LineupSummaryValidity>, Int?, Int?>,
): Map<Int, PickSelectionState> = markDuplicateValidity(picks, maxDuplicates, summary)
