/*
 * Sends a rules-link tracking event for one player pick when invoked as a no-argument function.
 * Besides the selection, label and term derived from the new status and tapped button, it reads
 * the link from minPlayRequirementLinkProvider, the sport name and the lazy stat name at click
 * time, and includes the link in the event.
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

internal class RulesLinkClick(
  private val actionReceiver: (ReduxAction) -> Unit,
  private val newSelectionStatus: PlayerSelectionStatus,
  private val pickButtonType: PickButtonType,
  private val playerDetail: PlayerDetail,
  private val minPlayRequirementLinkProvider: () -> String,
  private val sportNameProvider: () -> String,
  private val moreTerm: String,
  private val lessTerm: String,
  private val playerPick: Lazy<PlayerStatPick>
): () -> Unit {

  override fun invoke() {
    val action = PickExperienceEventAction.CLICK_RULES_LINK
    val type = ActionType.CLICK
    // Example: MORE_SELECTED gives "more", LESS_SELECTED gives "less", and anything else gives
    // null.
    val selection = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> "more"
      PlayerSelectionStatus.LESS_SELECTED -> "less"
      else -> null
    }
    // "selected" only when the new status matches the tapped button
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
    // Both providers are called anew on each invoke, not at construction.
    val minPlayRequirementLink = minPlayRequirementLinkProvider()
    val sportName = sportNameProvider()
    val selectedTerm = when (newSelectionStatus) {
      PlayerSelectionStatus.MORE_SELECTED -> moreTerm
      PlayerSelectionStatus.LESS_SELECTED -> lessTerm
      else -> null
    }

    // The link is passed after selectedLabel and before injuryStatus, so this event gets one more
    // argument than the events built by the other click classes in this package.
    actionReceiver(
      PickExperienceTrackingEvent(
        action,
        type,
        displayName,
        sportName,
        statName,
        selection,
        selectedLabel,
        minPlayRequirementLink,
        injuryStatus,
        selectedTerm
      )
    )
  }
}
