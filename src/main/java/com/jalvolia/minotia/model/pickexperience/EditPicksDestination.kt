/*
 * Three named destinations for editing picks, one of them NONE.
 */
package com.jalvolia.minotia.model.pickexperience

enum class EditPicksDestination {
    SWEAT_EXPERIENCE,
    PLAY_FOR_MORE,
    NONE,
}
