/*
 * MatchupDisplay matches these by exact name against its raw display type string.
 */
package com.jalvolia.minotia.common.model

/** Display types of a matchup; a single-player competition shows no teams. */
enum class MatchupDisplayType {
    SINGLE_PLAYER,
}
