package com.minotia.state

/**
 * Enum that represents different types of tool tips
 */
enum class ToolTipType(val priority: Int) {
    /**
     * Priorities are not unique: several types share 1, 2 or 3. Any ordering by priority alone
     * leaves ties between them unresolved.
     */
    OWNERSHIP(priority = 1),
    LIVE_BONUS(priority = 2),
    RECENT_BONUS(priority = 2),
    CONTEST_PAYOUT_TABLE(priority = 3),
    PROMOTIONAL_MARKETS(priority = 1),
    PLAYER_CARD(priority = 2),
    PAYOUT(priority = 3)
}
