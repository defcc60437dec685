/*
 * Renders one player pick card and turns its more/less button presses into Redux actions passed to
 * actionReceiver. PlayerPickCell reads all its data through provider lambdas, builds a remembered
 * click handler for the selection pair, and lays out the competition header, optional attributes
 * line, game time and status row, target value and stat name. A click either raises a max-picks
 * notice, opens a non-scoring status message carrying follow-up actions, or goes straight to
 * dispatchPickAction. That function sends a selection action and then a pick action for the
 * pressed side. highlightTeamAbbreviation styles the team abbreviation inside the competition name
 * for the header.
 */
package com.jalvolia.minotia.ui.playerpickcell

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.PickExperienceEventAction
import com.jalvolia.minotia.tracking.PickExperienceTrackingEvent
import com.jalvolia.minotia.tracking.PlayerPickTrackingEvent
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.ui.buttons.PickButtonType
import com.jalvolia.minotia.ui.buttons.PlayerPickSelectionPair
import com.jalvolia.redux.ReduxAction
import com.minotia.model.GameStatusType
import com.minotia.model.PlayerPickKey
import com.minotia.model.PlayerSelectionStatus
import com.minotia.model.PlayerStatPick
import com.minotia.model.frc.InjuryStatusMessagingConfig
import com.minotia.state.ToolTipType
import com.minotia.ui.shapes.DividerShape
import com.minotia.ui.tooltip.ToolTip
import com.minotia.ui.tooltip.ToolTipOffset
import com.minotia.ui.util.formatStartTime
import nonscoring.NonScoringStatusMessage
import notifications.LoadNotificationsAction
import notifications.OutMessageAction
import selection.LessPickAction
import selection.LessSelectionAction
import selection.MorePickAction
import selection.MoreSelectionAction
import theme.Colors
import theme.Dimens
import theme.Fonts

/**
 * Composes the card for one pick; data is pulled through providers each time it is needed, so
 * clicks and recompositions see the values current at that moment rather than values captured as
 * parameters. Tapping the header calls onNavigatePlayerCard with the pick's player id, stat id,
 * sport id and the draft group id, in that order.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PlayerPickCell(
    modifier: Modifier = Modifier,
    playerPickProvider: () -> PlayerStatPick,
    playerSelectionStatusProvider: () -> PlayerSelectionStatus,
    maxPlayersReachedProvider: () -> Boolean,
    minMaxLineupSizeProvider: () -> Pair<Int, Int>,
    draftGroupIdProvider: () -> Int,
    injuryWarningConfigProvider: () -> InjuryStatusMessagingConfig?,
    minPlayRequirementLinkProvider: () -> String?,
    sportNameProvider: () -> String,
    distinctTeamsCountProvider: () -> Int,
    actionReceiver: (ReduxAction) -> Unit,
    playerToShowPlayerCardTooltip: PlayerPickKey? = null,
    playerToShowOutPlayerToolTip: PlayerPickKey,
    markPlayerCardToolTipAsSeen: () -> Unit,
    markOutPlayerToolTipAsSeen: (() -> Unit)? = null,
    highestPriorityTooltip: ToolTipType? = null,
    onNavigatePlayerCard: (
        cardId: Int,
        playerId: Int,
        sportId: Int,
        draftGroupId: Int
    ) -> Unit
) {
    val sportId =
        playerPickProvider.invoke().fullPlayerDetail.nextCompetition.sportId
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the click lambda; the second value of the min/max pair is the limit shown in the text.
    val reachMaxPicksMessage = stringResource(
        R.string.reach_maximum_pick_limit_message,
        minMaxLineupSizeProvider.invoke().second.toString()
    )
    // The handler is rebuilt only when one of these keys changes; reachMaxPicksMessage is a key so
    // a new limit produces a new handler holding the new text.
    val onClickPair: (PickButtonType) -> Unit =
        remember(
            injuryWarningConfigProvider,
            playerPickProvider,
            playerSelectionStatusProvider,
            maxPlayersReachedProvider,
            actionReceiver,
            reachMaxPicksMessage,
            sportNameProvider,
            minPlayRequirementLinkProvider
        ) {
            { pickButtonType ->
                val isInjuryWarningDialogEnabled =
                    injuryWarningConfigProvider.invoke()?.isEnabled
                        ?: false
                // Each provider is wrapped in lazy so it runs at most once per click; both values
                // are forced before the branches below, so the handlers built later get the same
                // snapshot seen here.
                val playerPick = lazy { playerPickProvider.invoke() }
                val playerSelectionStatus = lazy { playerSelectionStatusProvider.invoke() }
                val playerPickKey = playerPick.value.key
                val player = playerPick.value.fullPlayerDetail
                val moreTerm = playerPick.value.indicatorDetail?.moreTerm ?: DEFAULT_MORE_TERM
                val lessTerm = playerPick.value.indicatorDetail?.lessTerm ?: DEFAULT_LESS_TERM
                // Blocks only new picks: once the limit is reached, a player already on more or
                // less can still switch sides or be deselected, while an unselected player gets
                // the notice instead.
                if (maxPlayersReachedProvider.invoke() &&
                    playerSelectionStatus.value != PlayerSelectionStatus.MORE_SELECTED &&
                    playerSelectionStatus.value != PlayerSelectionStatus.LESS_SELECTED
                ) {
                    actionReceiver(
                        LoadNotificationsAction(
                            false,
                            reachMaxPicksMessage
                        )
                    )
                } else {
                    // Toggle table covering every status: pressing a side that is already chosen
                    // clears it, and pressing the other side or an unselected player chooses the
                    // pressed side. Example: BUTTON_MORE on LESS_SELECTED gives MORE_SELECTED, and
                    // a second BUTTON_MORE gives NOT_SELECTED. Any button other than BUTTON_MORE
                    // follows the less column.
                    val nextPlayerSelectionStatus =
                        when (pickButtonType) {
                            PickButtonType.BUTTON_MORE -> {
                                when (playerSelectionStatus.value) {
                                    PlayerSelectionStatus.NOT_SELECTED, PlayerSelectionStatus.LESS_SELECTED -> {
                                        PlayerSelectionStatus.MORE_SELECTED
                                    }

                                    PlayerSelectionStatus.MORE_SELECTED -> {
                                        PlayerSelectionStatus.NOT_SELECTED
                                    }
                                }
                            }
                            else -> {
                                when (playerSelectionStatus.value) {
                                    PlayerSelectionStatus.NOT_SELECTED, PlayerSelectionStatus.MORE_SELECTED -> {
                                        PlayerSelectionStatus.LESS_SELECTED
                                    }

                                    PlayerSelectionStatus.LESS_SELECTED -> {
                                        PlayerSelectionStatus.NOT_SELECTED
                                    }
                                }
                            }
                        }
                    val playerName = player.displayName
                    val playerDkId = player.playerDkId
                    // Tracking label for the side the pick ends on; it is null when the click
                    // deselects.
                    val lastStat = when (nextPlayerSelectionStatus) {
                        PlayerSelectionStatus.MORE_SELECTED -> "more"
                        PlayerSelectionStatus.LESS_SELECTED -> "less"
                        else -> {
                            null
                        }
                    }
                    // "selected" when the pressed side ends up chosen and "deselected" when it is
                    // cleared. Example: BUTTON_LESS while MORE_SELECTED moves to LESS_SELECTED, so
                    // this gives "selected" and lastStat gives "less".
                    val statAction = when (pickButtonType) {
                        PickButtonType.BUTTON_MORE -> {
                            when (nextPlayerSelectionStatus) {
                                PlayerSelectionStatus.MORE_SELECTED -> "selected"
                                PlayerSelectionStatus.NOT_SELECTED -> "deselected"
                                else -> {
                                    null
                                }
                            }
                        }

                        else -> {
                            when (nextPlayerSelectionStatus) {
                                PlayerSelectionStatus.LESS_SELECTED -> "selected"
                                PlayerSelectionStatus.NOT_SELECTED -> "deselected"
                                else -> {
                                    null
                                }
                            }
                        }
                    }
                    // Asked with the status the pick is moving to, not the one it had before the
                    // click.
                    val draftableId = playerPick.value.getDraftableId(nextPlayerSelectionStatus)
                    val statName = playerPick.value.statName
                    // The line term reported for tracking is the indicator's wording for the
                    // chosen side, or the default constant when none is set; a deselection reports
                    // null.
                    val lineValue = when (nextPlayerSelectionStatus) {
                        PlayerSelectionStatus.MORE_SELECTED -> moreTerm
                        PlayerSelectionStatus.LESS_SELECTED -> lessTerm
                        else -> {
                            null
                        }
                    }
                    // Tracking for the press is sent in every non-blocked case, before either the
                    // status message or the pick actions below.
                    actionReceiver.invoke(
                        PlayerPickTrackingEvent(
                            playerName,
                            playerDkId,
                            lastStat,
                            statAction,
                            draftableId,
                            statName,
                            lineValue
                        )
                    )
                    // The status message path runs only when the dialog config is enabled, the
                    // player has a non-scoring status and the player was unselected before the
                    // click. In this branch dispatchPickAction is not called; what happens next is
                    // left to the actions carried by OutMessageAction.
                    if (isInjuryWarningDialogEnabled && player.hasNonScoringStatus && playerSelectionStatus.value == PlayerSelectionStatus.NOT_SELECTED) {
                        // Because the player started unselected, the next status here is always
                        // MORE_SELECTED or LESS_SELECTED, so this event's statAction can only be
                        // "selected" and lastStat is never null.
                        actionReceiver.invoke(
                            PickExperienceTrackingEvent(
                                action = PickExperienceEventAction.LOAD_OUT_MESSAGE,
                                actionType = ActionType.LOAD,
                                playerName = player.displayName,
                                sportName = sportNameProvider.invoke(),
                                statName = playerPick.value.statName,
                                lastStat = when (nextPlayerSelectionStatus) {
                                    PlayerSelectionStatus.LESS_SELECTED -> "less"
                                    PlayerSelectionStatus.MORE_SELECTED -> "more"
                                    else -> null
                                },
                                statAction = when (pickButtonType) {
                                    PickButtonType.BUTTON_MORE -> {
                                        when (nextPlayerSelectionStatus) {
                                            PlayerSelectionStatus.MORE_SELECTED -> "selected"
                                            else -> null
                                        }
                                    }

                                    else -> {
                                        when (nextPlayerSelectionStatus) {
                                            PlayerSelectionStatus.LESS_SELECTED -> "selected"
                                            else -> null
                                        }
                                    }
                                },
                                injuryType = player.injuryTypeDesc,
                                lineValue = when (nextPlayerSelectionStatus) {
                                    PlayerSelectionStatus.MORE_SELECTED -> moreTerm
                                    PlayerSelectionStatus.LESS_SELECTED -> lessTerm
                                    else -> {
                                        null
                                    }
                                }
                            )
                        )
                        // The message carries four callbacks, each built now with the next status,
                        // pressed button and the same lazy snapshots, so whatever they do later
                        // uses the click-time pick and status.
                        actionReceiver.invoke(
                            OutMessageAction(
                                nonScoringStatusType = NonScoringStatusMessage(
                                    playerName = player.displayName,
                                    injuryType = player.injuryTypeDesc,
                                    scoringType = player.nonScoringStatusType,
                                    positiveAction = nonScoringClickHandler(
                                        actionReceiver,
                                        nextPlayerSelectionStatus = nextPlayerSelectionStatus,
                                        buttonType = pickButtonType,
                                        player = player,
                                        minPlayRequirementLinkProvider = minPlayRequirementLinkProvider,
                                        sportNameProvider = sportNameProvider,
                                        moreTerm = moreTerm,
                                        lessTerm = lessTerm,
                                        playerPick = playerPick
                                    )
                                ),
                                primaryAction = onPrimaryAction(
                                    actionReceiver,
                                    nextPlayerSelectionStatus = nextPlayerSelectionStatus,
                                    buttonType = pickButtonType,
                                    player = player,
                                    sportNameProvider = sportNameProvider,
                                    moreTerm = moreTerm,
                                    lessTerm = lessTerm,
                                    playerPick = playerPick,
                                ),
                                secondaryAction = onSecondaryAction(
                                    actionReceiver = actionReceiver,
                                    nextPlayerSelectionStatus = nextPlayerSelectionStatus,
                                    buttonType = pickButtonType,
                                    player = player,
                                    sportNameProvider = sportNameProvider,
                                    moreTerm = moreTerm,
                                    lessTerm = lessTerm,
                                    playerPickKey = playerPickKey,
                                    playerPick = playerPick,
                                    playerSelectionStatus = playerSelectionStatus,
                                ),
                                tertiaryAction = onTertiaryAction(
                                    actionReceiver,
                                    nextPlayerSelectionStatus = nextPlayerSelectionStatus,
                                    buttonType = pickButtonType,
                                    player = player,
                                    sportNameProvider = sportNameProvider,
                                    moreTerm = moreTerm,
                                    lessTerm = lessTerm,
                                    playerPick = playerPick
                                )
                            )
                        )
                    } else {
                        // Receives the status from before the click; the toggle result computed
                        // above is used only for tracking here.
                        dispatchPickAction(
                            playerKey = playerPickKey,
                            pickButtonType = pickButtonType,
                            playerSelectionStatus = playerSelectionStatus.value,
                            actionReceiver = actionReceiver
                        )
                    }
                }
            }
        }

    // Competition attributes take priority over player attributes for the line under the header.
    val lineupIndicators =
        playerPickProvider.invoke().fullPlayerDetail.nextCompetition.competitionAttributes

    // Joins each entry's value with " | "; the separator is added only once text exists, so values
    // "A" and "B" give "A | B". A null collection leaves the text empty.
    val lineupIndicatorsText = buildString {
        lineupIndicators?.forEach {
            if (isNotEmpty()) append(" | ")
            append(it.value)
        }
    }
    // Falls back to the player's own attributes, written as "description: value" and joined the
    // same way, only when the competition attributes produced no text; a null list falls through
    // to "".
    val attributesText =
        if (lineupIndicatorsText.isEmpty()) playerPickProvider.invoke().fullPlayerDetail.playerAttributes?.let {
            buildString {
                it.forEach {
                    if (isNotEmpty()) append(" | ")
                    append("${it.description}: ${it.value}")
                }
            }
        } else {
            lineupIndicatorsText
        } ?: ""

    // The card grows by 16 dp to fit the single extra attributes line, so it is 216 dp tall with
    // that line and 200 dp without it.
    Card(
        modifier = modifier
            .width(169.dp)
            .height(200.dp + (if (attributesText.isNotEmpty()) 16.dp else 0.dp)),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = Colors.cardBackground
    ) {
        val pick = playerPickProvider.invoke()
        // The out-player tooltip appears only when it is the highest-priority tooltip and its key
        // matches this card on both player id and stat id, so other stats of the same player do
        // not show it.
        val showOutPlayerToolTip = highestPriorityTooltip == ToolTipType.OUT_PLAYER &&
            playerToShowOutPlayerToolTip.playerId == pick.key.playerId &&
            playerToShowOutPlayerToolTip.statId == pick.statId
        // An empty full-width Box serves as the tooltip's anchor; the tooltip is given a 5000 ms
        // duration and its dismissal goes to markOutPlayerToolTipAsSeen, which may be null.
        ToolTip(
            isVisible = showOutPlayerToolTip,
            width = 247.dp,
            offset = ToolTipOffset(y = Dimens.toolTipOffset),
            text = stringResource(R.string.disabled_player_tooltip),
            durationMillis = 5000L,
            onDismiss = markOutPlayerToolTipAsSeen
        ) {
            Box(modifier = Modifier.fillMaxWidth())
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole header row is the tap target for opening the player card.
            ConstraintLayout(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .clickable {
                        onNavigatePlayerCard(
                            pick.key.playerId,
                            pick.statId,
                            pick.fullPlayerDetail.nextCompetition.sportId,
                            draftGroupIdProvider.invoke()
                        )
                    }
            ) {
                // A single reference is pinned to the parent's top, start and end, which centres
                // the name horizontally.
                val competitionName = createRef()

                // The name is drawn in textSecondary, and highlightTeamAbbreviation overlays
                // textPrimary on the team abbreviation only.
                Text(
                    text = highlightTeamAbbreviation(SpanStyle(color = Colors.textPrimary), pick),
                    modifier = Modifier.constrainAs(competitionName) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    color = Colors.textSecondary,
                    fontSize = Dimens.textSizeSmall,
                    fontFamily = Fonts.primary
                )
            }

            // Shown on one line with an ellipsis, which matches the fixed 16 dp the card height
            // reserves for it.
            if (attributesText.isNotEmpty()) {
                Text(
                    text = attributesText,
                    modifier = Modifier.padding(start = Dimens.paddingMedium, end = Dimens.paddingMedium),
                    color = Colors.textSecondary,
                    fontSize = Dimens.textSizeSmall,
                    fontFamily = Fonts.primary,
                    letterSpacing = 0.5.sp,
                    lineHeight = Dimens.textSizeMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(
                modifier = Modifier.padding(
                    bottom = Dimens.paddingLarge,
                    start = Dimens.paddingMedium,
                    end = Dimens.paddingMedium
                )
            ) {
                // The same status drives the lock icon, the time colour, the duration segment and
                // the status label below.
                val gameStatus =
                    playerPickProvider.invoke().fullPlayerDetail.nextCompetition.gameStatus
                val totalCompetitionTime =
                    playerPickProvider.invoke().fullPlayerDetail.nextCompetition.totalCompetitionTime
                // Suspended, postponed or cancelled games get a lock icon and a locked-colour
                // start time.
                if (GameStatusType.isSuspendedPostponedOrCancelled(gameStatus)) {
                    Icon(
                        painter = painterResource(R.drawable.ic_lock),
                        contentDescription = "Lock",
                        modifier = Modifier.size(Dimens.iconSizeSmall),
                        tint = Colors.locked
                    )
                    Spacer(modifier = Modifier.width(Dimens.spacingSmall))
                }
                Text(
                    text = formatStartTime(playerPickProvider.invoke().fullPlayerDetail.nextCompetition.startTime),
                    color = if (GameStatusType.isSuspendedPostponedOrCancelled(
                            gameStatus
                        )
                    ) {
                        Colors.locked
                    } else {
                        Colors.textSecondary
                    },
                    fontSize = Dimens.textSizeSmall,
                    fontFamily = Fonts.primary,
                    letterSpacing = 0.5.sp,
                    lineHeight = Dimens.textSizeMedium
                )
                // The separator and total competition time appear only for games that are not
                // locked and have a time value; both must hold or neither text is drawn.
                if (!GameStatusType.isSuspendedPostponedOrCancelled(
                        gameStatus
                    ) && totalCompetitionTime != null
                ) {
                    Text(
                        text = " | ",
                        color = Colors.divider,
                        fontSize = Dimens.textSizeSmall,
                        fontFamily = Fonts.primary,
                        letterSpacing = 0.5.sp,
                        lineHeight = Dimens.textSizeMedium,
                        maxLines = 1
                    )
                    Text(
                        text = totalCompetitionTime,
                        color = Colors.textSecondary,
                        fontSize = Dimens.textSizeSmall,
                        fontFamily = Fonts.primary,
                        letterSpacing = 0.5.sp,
                        lineHeight = Dimens.textSizeMedium,
                        maxLines = 1
                    )
                }
                // The status label is uppercased, and a null text shows as an empty label. The
                // font colour string goes through android.graphics.Color.parseColor, which accepts
                // forms such as #RRGGBB and throws IllegalArgumentException on text it cannot
                // parse; a null colour uses textSecondary.
                if (gameStatus != null) {
                    Text(
                        text = gameStatus.text?.uppercase().orEmpty(),
                        modifier = Modifier.padding(start = Dimens.paddingMedium),
                        color = gameStatus.gameStatusFontColor?.let {
                            Color(
                                color = AndroidColor.parseColor(it)
                            )
                        } ?: Colors.textSecondary,
                        fontSize = Dimens.textSizeSmall,
                        fontWeight = FontWeight.l,
                        fontFamily = Fonts.primary,
                        letterSpacing = 0.5.sp,
                        lineHeight = Dimens.statusLineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            val playerStat = playerPickProvider.invoke().playerStat
            val formattedTargetValue = playerStat.formattedTargetValue
            // A 1 dp divider spanning 90% of the card width separates the header rows from the
            // stat block.
            Box(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(0.9f)
                    .background(Colors.divider, DividerShape(5.dp))
            )
            // An empty formatted value falls back to the raw target's toString, so "" with a
            // target of 24.5 displays "24.5".
            Text(
                text = formattedTargetValue.ifEmpty { playerStat.targetValue.toString() },
                modifier = Modifier.padding(top = 6.dp),
                color = Colors.textPrimary,
                fontSize = Dimens.textSizeMedium,
                fontWeight = FontWeight.l,
                fontFamily = Fonts.primary,
                lineHeight = Dimens.targetValueLineHeight
            )
            Text(
                text = playerPickProvider.invoke().playerStat.statCategory.name,
                color = Colors.textPrimary,
                fontSize = Dimens.textSizeSmall,
                fontWeight = FontWeight.d,
                fontFamily = Fonts.primary,
                letterSpacing = 0.5.sp,
                lineHeight = Dimens.textSizeMedium
            )

            Row(
                modifier = Modifier
                    .padding(top = 9.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally)
            ) {
                // The pair reads the selection status through the provider and reports presses to
                // onClickPair, which holds all the branching above.
                PlayerPickSelectionPair(
                    playerSelectionStatusProvider,
                    playerPickProvider.invoke(),
                    onClickPair
                )
            }
        }
    }
}

/**
 * Returns the competition name with the style applied to the first occurrence of the team
 * abbreviation, and later repeats are left unstyled. Example: name "BOS @ NYK" with abbreviation
 * "NYK" gives indexOf 6, so characters 6 to 9 are styled. When the name lacks the abbreviation,
 * the plain name is returned.
 */
fun highlightTeamAbbreviation(
    color: SpanStyle,
    player: PlayerStatPick
): AnnotatedString {
    val competitionName = player.fullPlayerDetail.nextCompetition.name
    return buildAnnotatedString {
        append(competitionName)

        if (player.fullPlayerDetail.nextCompetition.name.contains(
                player.fullPlayerDetail.team.abbreviation
            )
        ) {
            val startIndex =
                player.fullPlayerDetail.nextCompetition.name.indexOf(player.fullPlayerDetail.team.abbreviation)
            if (startIndex >= 0) {
                addStyle(
                    style = color,
                    start = startIndex,
                    end = startIndex + player.fullPlayerDetail.team.abbreviation.length
                )
            }
        }
    }
}

/**
 * Sends two actions for the pressed side in a fixed order: the selection action, which carries the
 * status from before the click, and then the pick action for the same key. Button types other than
 * more or less send nothing. Both actions receive false as their last argument.
 */
fun dispatchPickAction(
    playerKey: PlayerPickKey,
    pickButtonType: PickButtonType,
    playerSelectionStatus: PlayerSelectionStatus,
    actionReceiver: (ReduxAction) -> Unit
) {
    if (pickButtonType == PickButtonType.BUTTON_MORE) {
        actionReceiver.invoke(MoreSelectionAction(playerKey, playerSelectionStatus, false))
    } else if (pickButtonType == PickButtonType.BUTTON_LESS) {
        actionReceiver.invoke(LessSelectionAction(playerKey, playerSelectionStatus, false))
    }
    if (pickButtonType == PickButtonType.BUTTON_MORE) {
        actionReceiver.invoke(MorePickAction(playerKey, false))
    } else if (pickButtonType == PickButtonType.BUTTON_LESS) {
        actionReceiver.invoke(LessPickAction(playerKey, false))
    }
}

/**
 * Used when the pick has no indicator detail or no more term; it matches the literal sent as
 * lastStat for the more side.
 */
private const val DEFAULT_MORE_TERM = "more"

/**
 * Used when the pick has no indicator detail or no less term; it matches the literal sent as
 * lastStat for the less side.
 */
private const val DEFAULT_LESS_TERM = "less"
