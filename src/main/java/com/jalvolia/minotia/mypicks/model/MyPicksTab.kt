package com.jalvolia.minotia.mypicks.model

/** The three My Picks tabs; reducers tell them apart by ordinal, so the order is fixed. */
enum class MyPicksTab {
    UPCOMING,
    LIVE,
    RECENT,
}
