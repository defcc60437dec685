/*
 * Joins the first entity's display name and the lowercased market name with a space, so "A" and
 * "Points" give "A points".
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

object PlayerLimitPickableLabel : (pickstate.PickSelectionState) -> kotlin.Any? {
    override fun invoke(pickableSelection: pickstate.PickSelectionState): kotlin.Any? =
        "${pickableSelection.pickable.firstPickableEntity.displayName} ${pickableSelection.marketCategory.marketName.lowercase()}"
}
