/*
 * Tracks an OK click on a player pick and then applies the pick. Invoking it first sends a
 * tracking event derived from the new selection status and the tapped button. It then calls
 * dispatchPickAction with the player key, the button type and the selection status read from its
 * lazy field, so tracking is sent before the pick is dispatched.
 */
package com.jalvolia.minotia.ui.playerpickcell

import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.ui.buttons.PickButtonType
import com.jalvolia.redux.ReduxAction
import com.minotia.model.PlayerDetail
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick

internal class OkClick(
  private val actionReceiver: (ReduxAction) -> Unit,
  private val newSelectionStatus: PlayerSelectionStatus,
  private val pickButtonType: PickButtonType,
  private val playerDetail: PlayerDetail,
  private val sportNameProvider: () -> String,
  private val moreTerm: String,
  private val lessTerm: String,
  private val playerKey: PlayerPickKey,
  private val playerPick: Lazy<PlayerStatPick>,
  private val playerSelectionStatus: Lazy<PlayerSelectionStatus>
): () -> Unit {

  override fun invoke() {
    val action = PickExperienceEventAction.CLICK_OK
    val type = ActionType.CLICK
    val selection = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> "more"
      PlayerSelectionStatus.LESS_SELECTED -> "less"
      else -> null
    }
    // The label is "selected" only when the status matches the button: BUTTON_MORE needs
    // MORE_SELECTED and any other button needs LESS_SELECTED; otherwise it is null.
    val selectedLabel = when (pickButtonType) {
      PickButtonType.BUTTON_MORE -> when (newSelectionStatus) {
        PlayerSelectionStatus.MORE_SELECTED -> "selected"
        else -> null
      }
      else -> when (newSelectionStatus) {
        PlayerSelectionStatus.LESS_SELECTED -> "selected"
        else -> null
      }
    }

    val displayName = playerDetail.displayName
    // The stat name comes from the lazy pick, which is resolved at click time.
    val statName = playerPick.value.statName
    val injuryStatus = playerDetail.injuryTypeDesc
    val sportName = sportNameProvider()
    // Chooses between the supplied more and less terms; any other status leaves the term null,
    // matching the null selection above.
    val selectedTerm = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> moreTerm
      PlayerSelectionStatus.LESS_SELECTED -> lessTerm
      else -> null
    }

    actionReceiver(
      PickExperienceTrackingEvent(
        action,
        type,
        displayName,
        sportName,
        statName,
        selection,
        selectedLabel,
        injuryStatus,
        selectedTerm
      )
    )

    // After tracking the confirmation, apply the pick with the current selection status
    dispatchPickAction(playerKey, pickButtonType, playerSelectionStatus.value, actionReceiver)
  }
}
