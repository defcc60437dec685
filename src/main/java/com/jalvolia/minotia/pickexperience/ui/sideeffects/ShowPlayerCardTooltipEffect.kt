/*
 * Dispatches tooltip actions from Compose: each time either player argument changes, the launched
 * effect re-runs and adds a tooltip for every player that is non-null.
 */
package com.jalvolia.minotia.pickexperience.ui.sideeffects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.redux.Action
import com.minotia.state.ToolTipType
import com.jalvolia.minotia.mypicks.redux.actions.AddToolTipAction as TooltipAction

/**
 * Löst die Tooltips für Promo-Märkte und die Player Card aus, sobald der jeweilige Spieler gesetzt ist.
 */
@Composable
fun ShowPlayerCardTooltipEffect(
    playerToShowPlayerCardTooltip: Pickable?,
    playerToShowPromoMarketsTooltip: Pickable?,
    dispatch: (Action) -> Unit,
) {
    LaunchedEffect(playerToShowPlayerCardTooltip, playerToShowPromoMarketsTooltip) {
        // Promotional markets is dispatched before the player card when both players are set.
        if (playerToShowPromoMarketsTooltip != null) dispatch(TooltipAction(ToolTipType.PROMOTIONAL_MARKETS))
        if (playerToShowPlayerCardTooltip != null) dispatch(TooltipAction(ToolTipType.PLAYER_CARD))
    }
}
