/*
 * Early payout qualification outcomes: three definite states, plus UNKNOWN.
 */
package com.jalvolia.minotia.common.model.lineup.earlypayout

/** Whether a lineup qualifies for an early payout (of its multiplier or of a contest bonus). */
enum class PayoutQualificationState {
    QUALIFIED,
    DID_NOT_QUALIFY,
    NOT_YET_AVAILABLE,
    UNKNOWN,
}
