package com.minotia.model

/**
 * Enum to identify what lineup position the player has been selected to.
 */
enum class PlayerSelectionStatus {
    /**
     * Default state before the pick is placed on either side.
     */
    NOT_SELECTED,
    MORE_SELECTED,
    LESS_SELECTED,
    /**
     * Picked on a market selection of the pick experience, whichever side it is.
     */
    SELECTED,
}
