/*
 * Comparators for pairs of a key and a team button or competition check; each compares only the
 * pair's value.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionCheck
import com.jalvolia.minotia.pickexperience.model.pickexperience.TeamButton

/** Orders a pick group's team buttons by their short names, as the lobby load lists them. */
internal class HomeAwayComparator : Comparator<Pair<String, TeamButton>> {
    /**
     * Case-sensitive String order, so "NYK" sorts before "bos".
     */
    override fun compare(a: Pair<String, TeamButton>, b: Pair<String, TeamButton>): Int =
        a.second.shortName.compareTo(b.second.shortName)
}

/** Orders a pick group's competition checks by competition id, as the lobby load lists them. */
internal class CheckComparator : Comparator<Pair<Int, CompetitionCheck>> {
    /**
     * Ascending competition id; equal ids compare as 0.
     */
    override fun compare(a: Pair<Int, CompetitionCheck>, b: Pair<Int, CompetitionCheck>): Int =
        a.second.id.compareTo(b.second.id)
}
