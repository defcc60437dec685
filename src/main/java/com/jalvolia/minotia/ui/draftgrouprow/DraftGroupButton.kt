/*
 * Renders the draft group picker button. It narrows the pick experience state flow to the selected
 * entry, then shows that entry's start time and a suffix in parentheses built from its contest
 * count or invite message, followed by a down caret. Tapping calls onNavigateDraftgroupBottomsheet
 * only while enabled. When the player pool indicator is requested and an entry exists, a status
 * icon comes first, wrapped in a one-time tooltip that reports back through
 * markDgPickerToolTipAsSeen.
 */
package com.jalvolia.minotia.ui.draftgrouprow

import a6.PickExperienceState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.minotia.R
import com.jalvolia.redux.mapState
import com.minotia.state.ToolTipType
import com.minotia.ui.tooltip.ToolTipComposable
import com.minotia.ui.tooltip.ToolTipOffset
import com.minotia.ui.tooltip.ToolTipPosition
import com.minotia.ui.util.formatAsOnClockTime

import kotlinx.coroutines.flow.StateFlow

import java.util.Date

import w4.Dimens
import w4.Colors
import w4.Fonts

/**
 * Whether the tooltip was seen is held by the caller: this composable only reads
 * hasSeenDgPickerToolTip and highestPriorityTooltip, and it signals through the callback.
 */
@Composable
public fun DraftGroupButton(
    modifier: Modifier = Modifier,
    pickExperienceState: StateFlow<PickExperienceState>,
    onNavigateDraftgroupBottomsheet: () -> Unit,
    enabled: Boolean = true,
    showDraftGroupPlayerPoolIndicator: Boolean,
    hasSeenDgPickerToolTip: Boolean,
    markDgPickerToolTipAsSeen: () -> Unit = { },
    highestPriorityTooltip: ToolTipType?,
) {
    // The remembered scope keeps the mapped flow on one scope across recompositions, and that
    // scope is cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Narrows the state to the entry at entrySelection.entryIndex. The result is handled as
    // nullable below, so every value derived from it has a fallback.
    val draftGroupButton by pickExperienceState.mapState(coroutineScope) { state ->
        val entrySelection = state.entrySelection
        entrySelection.entryList[entrySelection.entryIndex]
    }.collectAsStateWithLifecycle()
    // Without an entry, the current time is shown.
    val time = draftGroupButton?.startTime ?: Date()
    // This stays null without an entry, so the when below can then only pick the label or the
    // empty branch.
    val contestCount = draftGroupButton?.contestIds?.size
    val isInviteValidLabel = draftGroupButton?.invalidInviteMessage ?: ""
    val dtfString = time.formatAsOnClockTime()
    // More than one competition wins over the invite label; a single competition is shown only without a label.
    val nextDraftGroupDateTimeString =
        when {
            // For example, 3 contest ids with invite message "Expired" give " (3)", and 1 id with
            // the same message gives " (Expired)". 0 ids with a blank message give an empty
            // suffix. Because the check is isNotBlank, a whitespace-only message counts as absent.
            contestCount != null && contestCount > 1 -> " ($contestCount)"
            isInviteValidLabel.isNotBlank() -> " ($isInviteValidLabel)"
            contestCount == 1 -> " ($contestCount)"
            else -> ""
        }

    // Shown only when the caller ranks the picker tooltip first and it has not been seen yet. Once
    // onToolTipFade marks it seen, the caller's next value hides it.
    val showDgPickerToolTip = highestPriorityTooltip == ToolTipType.DG_PICKER && !hasSeenDgPickerToolTip

    // enabled is checked inside onClick rather than passed to Button, so a disabled button keeps
    // its normal look but does nothing. With wrapContentWidth, a change in text length resizes the
    // button, and animateContentSize animates that change with a low-bouncy spring.
    Button(
        onClick = { if (enabled) onNavigateDraftgroupBottomsheet.invoke() },
        modifier =
            modifier
                .height(Dimens.buttonHeight)
                .padding(end = Dimens.buttonPadding)
                .wrapContentWidth()
                .animateContentSize(
                    animationSpec =
                        spring(
                            dampingRatio = Spring.DampingRatioLowBouncy,
                        ),
                ),
        colors =
            ButtonDefaults.buttonColors(
                backgroundColor = Colors.buttonBackground,
                contentColor = Colors.buttonBackground,
            ),
        contentPadding = PaddingValues(start = Dimens.buttonPadding, end = Dimens.itemSpacing),
        shape = RoundedCornerShape(Dimens.buttonCornerRadius),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(fraction = 1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The indicator, time and suffix are grouped so the outer row centers them as one
                // block, with the caret after them.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (showDraftGroupPlayerPoolIndicator) {
                        // The indicator and its spacer both need an entry; with none, the time
                        // text starts without a leading gap.
                        draftGroupButton?.let { button ->
                            ToolTipComposable(
                                show = showDgPickerToolTip,
                                height = Dimens.toolTipHeight,
                                offset = ToolTipOffset(Dimens.itemSpacing),
                                position = ToolTipPosition.BOTTOM_THE_VIEW,
                                message = stringResource(R.string.dg_picker_tooltip),
                                displayForMillis = 6000L,
                                delayForMillis = 250L,
                                onToolTipFade = { markDgPickerToolTipAsSeen() },
                                dismissOnClick = false,
                            ) { indicatorModifier ->
                                DraftGroupIndicator(button.isPlayerPoolFinalized, indicatorModifier)
                            }

                            Spacer(modifier = Modifier.width(Dimens.itemSpacing))
                        }
                    }

                    Text(
                        text = dtfString,
                        style =
                            TextStyle(
                                color = Colors.textPrimary,
                                fontSize = 12.sp,
                                fontFamily = Fonts.primary,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 20.sp,
                            ),
                    )

                    // The suffix uses the secondary text color so the count or invite message
                    // reads as less prominent than the time.
                    Text(
                        text = nextDraftGroupDateTimeString,
                        style =
                            TextStyle(
                                color = Colors.textSecondary,
                                fontSize = 12.sp,
                                fontFamily = Fonts.primary,
                                fontWeight = FontWeight.SemiBold,
                                lineHeight = 20.sp,
                            ),
                    )
                }

                // Tinted white whatever the drawable's own colors are.
                Image(
                    painter = painterResource(id = R.drawable.caretdown),
                    contentDescription = "White Down Arrow",
                    modifier = Modifier.size(Dimens.iconSize),
                    colorFilter =
                        ColorFilter.tint(Color.White),
                )
            }
        },
    )
}
