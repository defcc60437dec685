/*
 * Four total-contest kinds, whose ordinals follow declaration order from PICK_EXPERIENCE.
 */
package com.minotia.ui.totalcontests

enum class TotalContestType {
    PICK_EXPERIENCE,
    UPCOMING,
    LIVE,
    RECENT
}
