/*
 * Handles a tap on a player pick: it first sends a PlayerCardTrackingAction through
 * actionReceiver, then calls onNavigatePlayerCard to open the player card.
 */
package com.jalvolia.minotia.ui.playerpickcell

import com.jalvolia.minotia.tracking.PlayerCardTrackingAction
import com.jalvolia.redux.ReduxAction
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick

internal class PlayerPickClickAction(
    private val actionReceiver: (ReduxAction) -> Unit,
    private val playerPick: PlayerStatPick,
    private val playerSelectionStatusProvider: () -> PlayerSelectionStatus,
    private val onNavigatePlayerCard: (Int, Int, Int?, Int?) -> Unit,
    private val playerPickProvider: () -> PlayerStatPick,
    private val draftGroupIdProvider: () -> Int?,
) : () -> Unit {
    override fun invoke() {
        // Tracking reads the display name and dkId from the captured playerPick, with the
        // draftable id resolved against the selection status at tap time.
        actionReceiver.invoke(
            PlayerCardTrackingAction(
                playerPick.fullPlayerDetail.displayName,
                playerPick.fullPlayerDetail.playerDkId,
                playerPick.getDraftableId(playerSelectionStatusProvider.invoke()),
            ),
        )
        // statId comes from the provider's current pick, while playerId and moreDraftableId come
        // from the captured pick; the draft group id may be null.
        onNavigatePlayerCard.invoke(
            playerPick.playerId,
            playerPickProvider.invoke().statId,
            draftGroupIdProvider.invoke(),
            playerPick.moreDraftableId,
        )
    }
}
