/*
 * Maps raw winnings types onto this enum without regard to case, with UNKNOWN for anything that
 * does not match.
 */
package com.jalvolia.minotia.common.model.lineup

/**
 * What a lineup's winnings are: actual, still eligible, or a refund of the entry.
 */
enum class WinningsType {
    ACTUAL,
    ELIGIBLE,
    REFUND,
    UNKNOWN;

    /**
     * Example: "refund" gives REFUND, while null or "bonus" gives UNKNOWN.
     */
    companion object {
        /** The type named by [value] in any case; UNKNOWN when absent or unknown. */
        fun fromValue(value: String?): WinningsType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
