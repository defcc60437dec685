/*
 * Maps raw status strings onto lineup phases without regard to case, falling back to UNKNOWN.
 */
package com.jalvolia.minotia.common.model.lineup

/**
 * Where a lineup stands: not started, live, or completed.
 */
enum class LineupStatus {
    UPCOMING,
    LIVE,
    COMPLETED,
    UNKNOWN;

    /**
     * Example: "live" gives LIVE, while null or "done" gives UNKNOWN.
     */
    companion object {
        /** The status named by [value] in any case; UNKNOWN when absent or unknown. */
        fun fromValue(value: String?): LineupStatus =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
