/*
 * Three labels: two phases of a multiplier payout, and a pending bonus.
 */
package com.jalvolia.minotia.common.model.lineup.earlypayout

/** The prizing label a lineup card shows. */
enum class PrizingTag {
    MULTIPLIER_PAYOUT_PENDING,
    MULTIPLIER_PAYOUT_CONFIRMED,
    BONUS_PENDING,
}
