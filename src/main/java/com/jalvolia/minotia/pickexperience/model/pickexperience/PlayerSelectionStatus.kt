package com.jalvolia.minotia.pickexperience.model.pickexperience

/**
 * Whether a pickable is in the pick slip. (The lobby keeps the More/Less side in the pick's
 * selection; com.minotia.model.PlayerSelectionStatus is the older player-pick status with sides.)
 */
enum class PlayerSelectionStatus {
    NOT_SELECTED,
    SELECTED,
}
