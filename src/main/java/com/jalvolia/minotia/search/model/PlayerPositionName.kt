/*
 * Maps position abbreviations to the words read aloud for them. valueOf on a position code finds
 * its words, and an unknown code makes it throw.
 */
package com.jalvolia.minotia.search.model

/** A position abbreviation ([name]) and the words accessibility services read for it ([value]). */
enum class PlayerPositionName(val value: String) {
    PG("Point Guard"),
    SG("Shooting Guard"),
    SF("Small Forward"),
    PF("Power Forward"),
    G("Guard"),
    F("Forward"),
    C("Center"),
    QB("Quarterback"),
    RB("Running Back"),
    WR("Wide Receiver"),
    TE("Tight End"),
    K("Kicker"),
}
