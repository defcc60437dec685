/*
 * A per-player validity result: VALID or one of two INVALID reasons.
 */
package com.jalvolia.minotia.model.pickexperience

enum class ValidPlayerStatus {
    VALID,
    DUPLICATE_INVALID,
    SINGLE_TEAM_INVALID,
}
