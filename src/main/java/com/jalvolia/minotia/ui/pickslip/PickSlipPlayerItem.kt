/*
 * Draws one pick-slip row for a player: icon, name, an optional competition row, the stat line,
 * more and less buttons, and either a remove button or a lock icon. Three values are derived from
 * the store's state flow through mapState and collected with lifecycle awareness: the number of
 * distinct teams on the slip, the resolved pick, and the pick's selection status. The status
 * lookup reads the resolved pick's key, so it depends on the pick mapping above it. Each tap first
 * dispatches an analytics payload chosen by pickExperienceType, then the actions that change slip
 * state.
 */
package com.jalvolia.minotia.ui.pickslip

import actions.ConfirmRemoveFromSlip
import actions.DirectLessStatusChangeForPickSlip
import actions.DirectMoreStatusChangeForPickSlip
import actions.RemoveSlippedPlayerPicks
import actions.ToggleLessPick
import actions.ToggleMorePick

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.R
import com.jalvolia.minotia.model.pickexperience.ValidPlayerStatus
import com.jalvolia.minotia.redux.pickexperience.PickExperienceType
import com.jalvolia.minotia.tracking.PickExperienceAnalyticsPayload
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceEventPayload
import com.jalvolia.minotia.tracking.PlayerRemovalEventPayload
import com.jalvolia.minotia.ui.buttons.PickButtonType
import com.jalvolia.minotia.ui.buttons.PlayerPickSelectionButton
import com.jalvolia.minotia.ui.lineupsummary.LineupSummaryPlayerIcon
import com.jalvolia.minotia.ui.playerpickcell.PlayerPickPlayerName
import com.jalvolia.minotia.ui.playerpickcell.PlayerPicksCompetitionInformationRow
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick

import preferences.PreferencesManager

import theme.PickSixColors
import theme.PickSixFonts
import theme.PickSixTextSizes

import uistate.PlayerItemUiState

/**
 * Represents the player item on the Pick Slip.
 */
@Composable
fun PicksSlipPlayerItem(
    viewModel: PickExperienceViewModel,
    player: PlayerItemUiState,
    onNavigatePlayerCard: (playerId: Int?, statId: Int?, gameId: Int, moreDraftableId: Int?) -> Unit,
    pickExperienceType: PickExperienceType,
    modifier: Modifier = Modifier
) {
    // rememberCoroutineScope gives a scope tied to this composable's time in composition, and it
    // is passed to each mapState call below.
    val viewComposableScope = rememberCoroutineScope()
    val hapticFeedback = LocalHapticFeedback.current
    val context = LocalContext.current
    // remember keeps one PreferencesManager built from the current context across recompositions;
    // only the remove handler reads it, for the haptic setting.
    val preferencesManager = remember { PreferencesManager(context) }
    // Counts slip picks with distinct team ids; for example, picks from teams 10, 10 and 22 give
    // 2. The count only decides whether the competition row is shown.
    val distinctTeams by viewModel.store.stateFlow.mapState(viewComposableScope) { state ->
        state.pickSlip
            .playerPicks
            .distinctBy { it.fullPlayerDetail.team.teamId }
            .size
    }.collectAsStateWithLifecycle()

    // Resolves the pick in priority order: a slip pick whose key matches player.key, then in
    // EDIT_PICKS the lineup's saved detail for that key mapped with the slip's stat settings, then
    // an empty PlayerStatPick(). The row therefore always has a non-null pick, even when the
    // player is on neither the slip nor the lineup.
    val playerPick by viewModel.store.stateFlow.mapState(viewComposableScope) { state ->
        val playerLineupStatPlayer = if (pickExperienceType == PickExperienceType.EDIT_PICKS) {
            // statSettings are read through store.getState() when the lambda runs, not from the
            // mapped state parameter.
            state.lineup.playerDetails[player.key]?.mapToPlayerStatPick(
                viewModel.store.getState().pickSlip.statSettings
            )
        } else {
            null
        }

        val playerStatPick = state.pickSlip.playerPicks.find {
            it.key == player.key
        }

        // The slip entry wins over the lineup entry, so in edit mode an unsaved change on the slip
        // is what the row shows.
        playerStatPick ?: playerLineupStatPlayer ?: PlayerStatPick()
    }.collectAsStateWithLifecycle()
    // Looks up the status by the resolved pick's key. A status stored on the slip always wins.
    // Only when it is missing does the fallback apply, and any other case ends in NOT_SELECTED.
    val playerSelectionStatus by viewModel.store.stateFlow.mapState(viewComposableScope) { state ->
        // Locked players in edit mode fall back to the status saved in the lineup
        val playerStatPick = if (pickExperienceType == PickExperienceType.EDIT_PICKS && !player.isUnlocked) {
            // Reading playerPick here returns the pick state's current value each time this lambda
            // runs.
            viewModel.store.getState().lineup.playerDetails[playerPick.key]
        } else {
            null
        }

        state.pickSlip.selectionStatuses.getOrElse(playerPick.key) {
            playerStatPick?.selectionStatus ?: PlayerSelectionStatus.NOT_SELECTED
        }
    }.collectAsStateWithLifecycle()

    // statName is the enum constant name of the stat category and appears after the target value
    // on the stat line.
    val statName = playerPick.playerStat.statCategory.name
    // League and sport are read once per composition from getState() rather than through a
    // collected flow. An unknown selected league gives a sportId of 0.
    val sportLeague = viewModel.store.getState().sports.leagues[viewModel.store.getState().sports.selectedLeagueId]
    val sportId = sportLeague?.sportId ?: 0
    // When indicatorDetail is null, the labels fall back to "more" and "less". They are used only
    // as longName1 in analytics payloads.
    val moreTerm = playerPick.indicatorDetail?.moreTerm ?: "more"
    val lessTerm = playerPick.indicatorDetail?.lessTerm ?: "less"

    // Tapping anywhere on the row opens the player card with the pick's ids. The competition id is
    // read at tap time and defaults to 0. The icon's third argument is true only for VALID or
    // SINGLE_TEAM_INVALID players.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clickable {
                onNavigatePlayerCard(
                    playerPick.playerId,
                    playerPick.statId,
                    viewModel.store.getState().pickSlip.competitionId ?: 0,
                    playerPick.moreDraftableId
                )
            }
            .background(PickSixColors.pickSlipItemBackground)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Player Icon
        LineupSummaryPlayerIcon(
            player.key,
            viewModel,
            (player.selectionStatus == ValidPlayerStatus.VALID ||
                player.selectionStatus == ValidPlayerStatus.SINGLE_TEAM_INVALID),
            true,
            48
        )

        Spacer(modifier = Modifier.width(12.dp))

        // Player name, competition info and stat line
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .wrapContentHeight()
        ) {
            // Player Name
            PlayerPickPlayerName(
                playerPick,
                true
            )

            // Competition details appear only when the slip mixes players from more than one team,
            // since a single-team slip would repeat the same information on every row.
            if (distinctTeams > 1) {
                PlayerPicksCompetitionInformationRow(
                    playerPick,
                    sportId
                )
            }

            // Uses the formatted target value, or the raw targetValue's toString when that string
            // is empty. For example, a blank formatted value and a target of 24.5 render as "24.5"
            // followed by statName.
            Text(
                text = "${playerPick.playerStat.formattedTargetValue
                    .ifEmpty {
                        playerPick.playerStat.targetValue.toString()
                    }} $statName",
                color = PickSixColors.primaryText,
                fontSize = PickSixTextSizes.statLineTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = PickSixFonts.defaultFontFamily,
                lineHeight = PickSixTextSizes.statLineLineHeight
            )
        }

        Spacer(modifier = Modifier.width(17.dp))

        // More
        PlayerPickSelectionButton(
            playerSelectionStatus == PlayerSelectionStatus.MORE_SELECTED,
            !player.isUnlocked || playerPick.playerStat.isStatLineDisabled,
            PickButtonType.BUTTON_MORE,
            false,
            playerPick.indicatorDetail
        ) {
            // The button is marked selected only for MORE_SELECTED. Its second argument is true
            // when the player is locked or the stat line is disabled. On the home screen a
            // PickExperienceEventPayload is sent; every other experience type sends the generic
            // analytics payload.
            if (pickExperienceType == PickExperienceType.HOME_SCREEN) {
                viewModel.store.dispatch(
                    PickExperienceEventPayload(
                        playerName = playerPick.fullPlayerDetail.displayName,
                        playerDkId = playerPick.fullPlayerDetail.playerDkId,
                        option1 = "more",
                        stat = playerPick.statName,
                        statValue = playerPick.getDraftableId(PlayerSelectionStatus.MORE_SELECTED),
                        option2 = "less",
                        longName1 = moreTerm
                    )
                )
            } else {
                // status is "locked" only when the player is not unlocked; statValue is the
                // draftable id for the more side.
                viewModel.store.dispatch(
                    PickExperienceAnalyticsPayload(
                        action = PickExperienceEventAction.CLICK_MORE_LESS,
                        playerDkId = playerPick.fullPlayerDetail.playerDkId,
                        playerName = playerPick.fullPlayerDetail.displayName,
                        stat = playerPick.statName,
                        option1 = "more",
                        status = if (player.isUnlocked) "selected" else "locked",
                        statValue = playerPick.getDraftableId(PlayerSelectionStatus.MORE_SELECTED),
                        option2 = "less",
                        longName1 = moreTerm
                    )
                )
            }

            // Analytics is dispatched before the toggle, so the payload describes the pick as it
            // was before the change. The toggle receives the current status along with the key.
            viewModel.store.dispatch(
                ToggleMorePick(
                    playerPick.key,
                    playerSelectionStatus,
                    true
                )
            )

            // This action uses player.key while the toggle uses playerPick.key. The two are equal
            // whenever the pick came from the slip, because that lookup matches on player.key.
            viewModel.store.dispatch(
                DirectMoreStatusChangeForPickSlip(
                    player.key,
                    true
                )
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // Less
        PlayerPickSelectionButton(
            playerSelectionStatus == PlayerSelectionStatus.LESS_SELECTED,
            !player.isUnlocked || playerPick.playerStat.isStatLineDisabled,
            PickButtonType.BUTTON_LESS,
            false,
            playerPick.indicatorDetail
        ) {
            // Mirrors the more button, with option1 and option2 swapped, the less draftable id and
            // lessTerm as the long name.
            if (pickExperienceType == PickExperienceType.HOME_SCREEN) {
                viewModel.store.dispatch(
                    PickExperienceEventPayload(
                        playerName = playerPick.fullPlayerDetail.displayName,
                        playerDkId = playerPick.fullPlayerDetail.playerDkId,
                        option1 = "less",
                        stat = playerPick.statName,
                        statValue = playerPick.getDraftableId(PlayerSelectionStatus.LESS_SELECTED),
                        option2 = "more",
                        longName1 = lessTerm
                    )
                )
            } else {
                // Same CLICK_MORE_LESS action as the more button; only the option order, draftable
                // side and label differ.
                viewModel.store.dispatch(
                    PickExperienceAnalyticsPayload(
                        action = PickExperienceEventAction.CLICK_MORE_LESS,
                        playerDkId = playerPick.fullPlayerDetail.playerDkId,
                        playerName = playerPick.fullPlayerDetail.displayName,
                        stat = playerPick.statName,
                        option1 = "less",
                        status = if (player.isUnlocked) "selected" else "locked",
                        statValue = playerPick.getDraftableId(PlayerSelectionStatus.LESS_SELECTED),
                        option2 = "more",
                        longName1 = lessTerm
                    )
                )
            }

            // The toggle again receives the current status, and the slip-status action follows it,
            // keeping the same order as the more button.
            viewModel.store.dispatch(
                ToggleLessPick(
                    playerPick.key,
                    playerSelectionStatus,
                    true
                )
            )

            viewModel.store.dispatch(
                DirectLessStatusChangeForPickSlip(
                    player.key,
                    true
                )
            )
        }

        // Only unlocked players get a remove button; locked players show a lock icon in the same
        // place instead.
        Spacer(modifier = Modifier.width(22.dp))

        // Remove
        if (player.isUnlocked) {
            Button(
                onClick = {
                    if (pickExperienceType == PickExperienceType.HOME_SCREEN) {
                        // pickDirection and longName1 are null unless a side is selected; for
                        // example, NOT_SELECTED yields null for both, while statValue still comes
                        // from getDraftableId with that status.
                        viewModel.store.dispatch(
                            PlayerRemovalEventPayload(
                                playerName = playerPick.fullPlayerDetail.displayName,
                                stat = playerPick.statName,
                                pickDirection = when (playerSelectionStatus) {
                                    PlayerSelectionStatus.MORE_SELECTED -> "more"
                                    PlayerSelectionStatus.LESS_SELECTED -> "less"
                                    else -> null
                                },
                                statValue = playerPick.getDraftableId(playerSelectionStatus),
                                longName1 = when (playerSelectionStatus) {
                                    PlayerSelectionStatus.MORE_SELECTED -> moreTerm
                                    PlayerSelectionStatus.LESS_SELECTED -> lessTerm
                                    else -> null
                                }
                            )
                        )
                    } else {
                        // Uses the same mapping as the home-screen branch, but the direction goes
                        // in option1 under the CLICK_PLAYER_REMOVAL action.
                        viewModel.store.dispatch(
                            PickExperienceAnalyticsPayload(
                                action = PickExperienceEventAction.CLICK_PLAYER_REMOVAL,
                                playerDkId = playerPick.fullPlayerDetail.playerDkId,
                                playerName = playerPick.fullPlayerDetail.displayName,
                                stat = playerPick.statName,
                                option1 = when (playerSelectionStatus) {
                                    PlayerSelectionStatus.MORE_SELECTED -> "more"
                                    PlayerSelectionStatus.LESS_SELECTED -> "less"
                                    else -> null
                                },
                                statValue = playerPick.getDraftableId(playerSelectionStatus),
                                longName1 = when (playerSelectionStatus) {
                                    PlayerSelectionStatus.MORE_SELECTED -> moreTerm
                                    PlayerSelectionStatus.LESS_SELECTED -> lessTerm
                                    else -> null
                                }
                            )
                        )
                    }
                    if (preferencesManager.hapticFeedbackSetting().toBoolean()) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    }
                    viewModel.store.dispatch(
                        ConfirmRemoveFromSlip(
                            player.key
                        )
                    )
                    viewModel.store.dispatch(
                        RemoveSlippedPlayerPicks(
                            playerPick.key,
                            playerSelectionStatus
                        )
                    )
                },
                modifier = Modifier.size(24.dp),
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(backgroundColor = PickSixColors.removeButtonBackground),
                contentPadding = PaddingValues(1.dp)
            ) {
                // The remove icon fills the 24 dp circular button, whose 1 dp content padding
                // leaves a thin ring of the background color around it.
                Image(
                    painter = painterResource(id = R.drawable.ic_pick_slip_remove),
                    contentDescription = stringResource(id = R.string.accessibility_remove),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(24.dp)
                )
            }
        } else {
            // The lock icon takes the remove button's size, so the row keeps the same width
            // whether or not the player is unlocked.
            Image(
                painter = painterResource(id = R.drawable.ic_lock),
                contentDescription = "Lock",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
