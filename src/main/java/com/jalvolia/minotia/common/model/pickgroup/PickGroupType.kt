/*
 * Parses pick group kinds by exact name.
 */
package com.jalvolia.minotia.common.model.pickgroup

/** The kind of a pick group; a jackpot pick group pays a jackpot. */
enum class PickGroupType {
    STANDARD,
    JACKPOT;

    /**
     * Case-sensitive: "JACKPOT" gives JACKPOT, but "jackpot" gives STANDARD.
     */
    companion object {
        /** The type named by [value]; STANDARD when unknown. */
        fun fromValue(value: String): PickGroupType = entries.firstOrNull { it.name == value } ?: STANDARD
    }
}
