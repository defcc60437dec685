/*
 * Renders the placeholder row for an unfilled pick slot and turns taps into adding a pick. Both
 * the whole row and its round add button dispatch DismissHelpBanner to the store before calling
 * onClickAddAction, so the help banner is dismissed whichever target is tapped. Lineup validity is
 * observed as collected state. The maximum lineup size and the selection count are read straight
 * from the store's current state rather than through a collected flow. Together they decide
 * whether the remaining-picks subtitle appears and which wording it uses.
 */
package com.jalvolia.minotia.pickexperience.ui.pickslip

import android.graphics.DashPathEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.toComposePathEffect as asComposePathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.minotia.pickexperience.model.pickexperience.LineupSummaryValidity
import com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * Placeholder row for an empty pick slot: a dashed circle, a title with the number of picks still needed
 * and a button that adds a pick.
 */
@Composable
fun PicksSlipEmptyItem(viewModel: PickExperienceViewModel, onClickAddAction: () -> Unit, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    // Uses the most recent validity entry; an empty list is treated as NO_PLAYERS, so a fresh
    // lineup still shows the subtitle.
    val lineupSummaryValidity by viewModel.store.stateFlow.mapState(scope) { state ->
        state.lineupState2.lineupSummaryValidities.lastOrNull() ?: LineupSummaryValidity.NO_PLAYERS
    }.collectAsStateWithLifecycle()
    // The second element of the min/max pair is the maximum lineup size.
    val maxEntries = viewModel.store.state.lineupState2.minMaxLineupSize.second
    val currentEntries = viewModel.store.state.lineupState2.selections.size
    // With a maximum of 6 and 4 selections, 2 picks remain.
    val entriesRemaining = maxEntries - currentEntries
    // Dashes 23 px long separated by 11 px gaps, starting at phase 0.
    val dashArray = floatArrayOf(23f, 11f)
    val path = DashPathEffect(dashArray, 0f)
    // The platform DashPathEffect is converted to a Compose path effect through the aliased
    // toComposePathEffect, giving a 3 px dashed outline instead of a filled circle.
    val stroke = Stroke(width = 3f, pathEffect = path.asComposePathEffect())
    Row(
        modifier = modifier.background(AppColors.emptyItemBackground)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // Both arguments are null; the dispatch runs before the caller's callback so the
                // store is updated first.
                viewModel.store.dispatch(LiveContestEntriesAction.DismissHelpBanner(null, null))
                onClickAddAction()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(AppDimens.slotSize)
                .drawBehind {
                    // With no radius or center given, the circle is centered in the Box with half
                    // its smaller side as radius.
                    drawCircle(
                        color = AppColors.emptySlotBorder,
                        style = stroke,
                    )
                },
        )

        Spacer(modifier = Modifier.width(AppDimens.slotSpacing))

        // Weight 1f takes all width left after the fixed slot, spacers and button, pushing the
        // button to the row's end.
        Column(
            modifier = Modifier.weight(1f)
                .wrapContentHeight(),
        ) {
            Text(
                text = stringResource(id = R.string.picks_slip_empty_item_title),
                style = TextStyle(
                    color = AppColors.emptyItemTitle,
                    fontSize = AppDimens.titleFontSize,
                    fontWeight = FontWeight.W500,
                    fontFamily = AppFonts.regular,
                    lineHeight = AppDimens.titleLineHeight,
                ),
            )
            // The subtitle appears only while the lineup is below its minimum or empty; other
            // validity states show the title alone.
            if (lineupSummaryValidity == LineupSummaryValidity.UNDER_MINIMUM_LINEUP_COUNT_INVALID || lineupSummaryValidity == LineupSummaryValidity.NO_PLAYERS) {
                // Exactly 1 remaining selects the singular string; every other count, including 0,
                // uses the plural one, with the count passed as the format argument.
                val text = if (entriesRemaining == 1) {
                        stringResource(
                            id = R.string.picks_slip_empty_item_subtitle_singular,
                            entriesRemaining,
                        )
                    } else {
                        stringResource(
                            id = R.string.picks_slip_empty_item_subtitle_plural,
                            entriesRemaining,
                        )
                    }
                Text(
                    text = text,
                    style = TextStyle(
                        color = AppColors.emptyItemSubtitle,
                        fontSize = AppDimens.bodyFontSize,
                        fontWeight = FontWeight.W300,
                        fontFamily = AppFonts.regular,
                        lineHeight = AppDimens.bodyLineHeight,
                    ),
                )
            }
        }

        Spacer(modifier = Modifier.width(AppDimens.buttonSpacing))

        // Repeats the row's two steps so the button behaves the same as tapping elsewhere in the
        // row.
        Button(
            onClick = {
                viewModel.store.dispatch(LiveContestEntriesAction.DismissHelpBanner(null, null))
                onClickAddAction()
            },
            modifier = Modifier.size(AppDimens.addButtonSize),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = AppColors.addButtonBackground,
            ),
            contentPadding = PaddingValues(AppDimens.addButtonContentPadding),
        ) {
            // A null contentDescription gives the icon no accessibility label of its own.
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
            )
        }
    }
}
