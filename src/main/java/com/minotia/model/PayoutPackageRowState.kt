package com.minotia.model

/**
 * Defines the state a row is in.
 */
enum class PayoutPackageRowState {
    /**
     * HIGHLIGHTED and PRIZE_HIGHLIGHTED are separate states, so code switching on this enum must
     * handle both.
     */
    NORMAL,
    DISABLED,
    HIGHLIGHTED,
    PRIZE_HIGHLIGHTED
}
