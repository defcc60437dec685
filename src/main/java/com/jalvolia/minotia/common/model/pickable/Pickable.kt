package com.jalvolia.minotia.common.model.pickable

import androidx.annotation.Keep

/**
 * Something a user can pick in a pick group: one entity (a player) or several, offered on the
 * markets of one market category. An unpickable pickable is shown but takes no picks.
 */
@Keep
data class Pickable(
    val pickableId: Int = 0,
    val pickGroupId: Int = 0,
    val marketCategoryId: Int = 0,
    val pickableEntities: List<PickableEntity> = emptyList(),
    val promotionalPickTypeId: Int? = null,
    val isUnpickable: Boolean = false,
    val activeInGameIcon: String? = null,
) {
    /** The entity the pickable's cell shows; an empty entity when the pickable has none. */
    val firstPickableEntity: PickableEntity
        get() = pickableEntities.firstOrNull() ?: PickableEntity()

    /** True when a promotion (a gimme, an altered line, a boosted multiplier) applies. */
    val isPromotionalPickable: Boolean
        get() = promotionalPickTypeId != null
}
