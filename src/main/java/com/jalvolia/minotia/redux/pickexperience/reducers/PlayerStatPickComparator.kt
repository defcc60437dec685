/*
 * Orders stat picks ascending by their stat category's sort order. Equal orders compare as equal,
 * so a stable sort keeps their input order.
 */
package com.jalvolia.minotia.redux.pickexperience.reducers

import com.minotia.model.PlayerStatPick

/** Sorts a player's stat picks by the sort order of their stat categories, as the board lists them. */
internal class PlayerStatPickComparator : Comparator<PlayerStatPick> {
    override fun compare(first: PlayerStatPick, second: PlayerStatPick): Int =
        compareValues(first.playerStat.statCategory.sortOrder, second.playerStat.statCategory.sortOrder)
}
