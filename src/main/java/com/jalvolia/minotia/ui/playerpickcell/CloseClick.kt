/*
 * Builds a close-click tracking event for one player pick and sends it to the action receiver when
 * invoked as a no-argument function. The constructor fixes the player, the tapped button and the
 * new selection status. The stat name and sport name are read only at invoke time, through the
 * lazy pick and the provider.
 */
package com.jalvolia.minotia.ui.playerpickcell

import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.ui.buttons.PickButtonType
import com.jalvolia.redux.ReduxAction
import com.minotia.model.PlayerDetail
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick

internal class CloseClick(
  private val actionReceiver: (ReduxAction) -> Unit,
  private val newSelectionStatus: PlayerSelectionStatus,
  private val pickButtonType: PickButtonType,
  private val playerDetail: PlayerDetail,
  private val sportNameProvider: () -> String,
  private val moreTerm: String,
  private val lessTerm: String,
  private val playerPick: Lazy<PlayerStatPick>
): () -> Unit {

  override fun invoke() {
    val action = PickExperienceEventAction.CLICK_CLOSE
    val type = ActionType.CLICK
    val selection = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> "more"
      PlayerSelectionStatus.LESS_SELECTED -> "less"
      else -> null
    }
    // Example: BUTTON_MORE with MORE_SELECTED gives "selected", and BUTTON_MORE with LESS_SELECTED
    // gives null; every other button type is matched only against LESS_SELECTED.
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
    // The lazy pick is first read here, when the click happens, not when this object is built.
    val statName = playerPick.value.statName
    val injuryStatus = playerDetail.injuryTypeDesc
    val sportName = sportNameProvider()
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
  }

}
