/*
 * Filter pill models built on a sealed Pill with a label and a status. Code that switches over
 * pills must handle LeaguePill, FilterPill and AllPillItem, and all three are data classes whose
 * copy() can change status.
 */
package com.jalvolia.libraries.arenacomponentcompose.datamodels.filter

/** A pill of a filter row: the text it shows and its selection state. */
sealed class Pill {
    abstract val label: String
    abstract val status: PillStatus
}

/**
 * A league pill: the league's abbreviation as [label], its sport league [key], its logo and the
 * icon shown when the logo can't be loaded ([sportName], a drawable id).
 */
data class LeaguePill(
    override val label: String = "",
    val sportsLeagueId: Int = 0,
    override val status: PillStatus = PillStatus.INACTIVE,
    val key: String = "",
    val logoAssetUrl: String = "",
    val sportName: Int? = null,
    val hasPicksAvailable: Boolean = false,
    val isMyLeagues: Boolean = false,
) : Pill()

/** A market (stat category) pill; [count] is the number of picks made in it. */
data class FilterPill(
    val name: String = "",
    val id: Int = 0,
    override val status: PillStatus = PillStatus.INACTIVE,
    val pillType: Int = 0,
    val sortOrder: Int = 0,
    val marketAbbreviation: String = "",
    val count: Int = 0,
) : Pill() {
    /**
     * Derived from name, so a FilterPill's label never differs from its name; a copy() with a new
     * name changes both.
     */
    override val label: String get() = name
}

/** The "all" pill in front of a row, which clears the row's selection. */
data class AllPillItem(
    override val label: String = "",
    override val status: PillStatus = PillStatus.INACTIVE,
) : Pill()
