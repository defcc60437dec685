/*
 * Sends a remove-pick tracking event for one player pick when invoked as a no-argument function,
 * and dispatches nothing else. The event mixes fixed constructor data (player detail, button, new
 * status, more and less terms) with values read at click time: the stat name from the lazy pick
 * and the sport name from its provider.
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

internal class RemovePickClick(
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
    val action = PickExperienceEventAction.CLICK_REMOVE_PICK
    val type = ActionType.CLICK
    // Only MORE_SELECTED and LESS_SELECTED map to a selection string; every other status gives
    // null.
    val selection = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> "more"
      PlayerSelectionStatus.LESS_SELECTED -> "less"
      else -> null
    }
    // Example: a non-more button with LESS_SELECTED yields "selected", while BUTTON_MORE with
    // LESS_SELECTED yields null.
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
    val statName = playerPick.value.statName
    val injuryStatus = playerDetail.injuryTypeDesc
    // The sport name is requested from the provider on every invoke.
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
