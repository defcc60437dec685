/*
 * Whether a pickable can be chosen: valid, or one of four rejection reasons.
 */
package com.jalvolia.minotia.pickexperience.model.pickexperience

enum class ValidPickableStatus {
    VALID,
    DUPLICATE_INVALID,
    SINGLE_TEAM_INVALID,
    LINEUP_CORRELATION_INVALID,
    PICK_UNAVAILABLE_INVALID
}
