/*
 * Names five payout range phases: upcoming, two live stages, pending and recent.
 */
package com.minotia.model

enum class PayoutRangeStatus {
    UPCOMING, LIVE_STAGE_ONE, LIVE_STAGE_TWO, PAYOUT_PENDING, RECENT
}
