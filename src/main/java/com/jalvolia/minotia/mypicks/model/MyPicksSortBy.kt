/*
 * Defines the fields and directions My Picks can sort by, with the label each one shows in the
 * sort-by sheet.
 */
package com.jalvolia.minotia.mypicks.model

/** What My Picks sorts a tab's lineups by; each tab shows its own label for it. */
enum class MyPicksSortByType(val upcomingLabel: String, val liveLabel: String, val recentLabel: String) {
    /**
     * The only sort type. It shows the same label on all three tabs.
     */
    START_TIME("Start Time", "Start Time", "Start Time"),
}

/** The direction of a sort, with the label the sort-by sheet shows. */
enum class MyPicksSortByOrder(val label: String) {
    EARLY_TO_LATE("Early to Late"),
    LATE_TO_EARLY("Late to Early"),
    HIGH_TO_LOW("High to Low"),
}
