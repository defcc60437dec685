/*
 * Shows a bottom-anchored dialog telling the user that some picks in their lineup conflict, and
 * lists groups of conflicting picks that the user can choose between. Each group's selection ids
 * are matched against the currently selected picks, and each match is drawn as a
 * `LineupCorrelationPickableItem` inside a card. Each card has a delete button that passes that
 * group's ids to `removePlayerSet` and then calls `dismissDialog`. Whether the dialog shows
 * depends on local `showDialog` state, which only the close icon clears; back-press, outside taps
 * and the delete buttons only notify the caller.
 */
package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.jalvolia.minotia.common.model.LineupCorrelation
import com.minotia.model.PlayerSelectionStatus
import com.jalvolia.minotia.common.model.market.MarketCategory
import com.jalvolia.minotia.common.model.pickable.Pickable
import com.jalvolia.minotia.common.model.pusher.ActiveMarket
import com.jalvolia.minotia.common.model.pusher.ActiveSelection
import com.jalvolia.minotia.pickexperience.R
import com.jalvolia.minotia.pickexperience.ui.pickslip.LineupCorrelationPickableItem
import com.minotia.ui.text.formatMessage
import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickSelectionState
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

/**
 * Every parameter has a default: an empty correlation, no selected picks, sport id 0 and no-op
 * callbacks. This lets the sheet be composed with no arguments, and it then shows no groups.
 */
@Composable
fun LineupCorrelationBottomSheet(
    lineupCorrelation: LineupCorrelation = LineupCorrelation(),
    allSelectedPickables: List<PickSelectionState> = listOf(),
    sportId: Int = 0,
    removePlayerSet: (Set<Int>) -> Unit = {},
    dismissDialog: () -> Unit = {}
) {
    // The correlation's message is styled by `formatMessage` with the highlight font. The result
    // is shown next to the bullet in the body.
    val message = lineupCorrelation.message.formatMessage(AppFonts.highlight)
    // Counts unique team ids across all selected picks and passes the count to every item. For
    // example, picks from teams 10, 10 and 22 give 2. With no picks the count is 0.
    val distinctTeams = allSelectedPickables.distinctBy { it.pickable.firstPickableEntity.nextCompetition.team.teamId }.size
    // Remembered per composition and starting true. Only the close icon sets it false, which
    // removes the `Dialog` even if the caller keeps composing this function.
    var showDialog by remember { mutableStateOf(true) }
    if (showDialog) {
        // Back-press and outside taps only call `dismissDialog`, so hiding the dialog in those
        // cases is up to the caller. `usePlatformDefaultWidth = false` stops the platform's
        // default width limit from applying to the content.
        Dialog(
            onDismissRequest = { dismissDialog() },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            // Anchor the dialog window to the bottom of the screen so it behaves like a sheet
            val dialogWindowProvider = LocalView.current.parent as? DialogWindowProvider
            // If the view's parent is not a `DialogWindowProvider`, the safe cast yields null and
            // the window keeps its default placement.
            dialogWindowProvider?.window?.setGravity(Gravity.BOTTOM)
            // Top corners use `spacingDefault` and bottom corners use `sheetBottomRadius`, so the
            // top edge can be rounded differently from the edge at the screen bottom.
            Column(modifier = Modifier
                .background(
                    AppColors.background,
                    shape = RoundedCornerShape(
                        topStart = AppDimens.spacingDefault,
                        topEnd = AppDimens.spacingDefault,
                        bottomEnd = AppDimens.sheetBottomRadius,
                        bottomStart = AppDimens.sheetBottomRadius
                    )
                )) {
                // The header row puts the title at the start and the close icon at the end, both
                // vertically centered.
                Row(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier
                            .padding(AppDimens.spacingDefault),
                        text = stringResource(id = R.string.identical_bets_not_allowed_text),
                        fontSize = AppDimens.fontSizeBody,
                        fontWeight = FontWeight.Bold,
                        color = AppColors.textPrimary,
                        textAlign = TextAlign.Left,
                    )
                    // Sets `showDialog` false before notifying, so the dialog disappears locally
                    // even if `dismissDialog` does nothing. The icon has no content description.
                    IconButton(
                        onClick = {
                            showDialog = false
                            dismissDialog()},
                        content = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) },
                    )
                }
                // A full-width divider separates the header from the body.
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.divider
                )
                // The body holds the bulleted message, an instruction line and the scrollable list
                // of groups.
                Column(modifier = Modifier
                    .padding(AppDimens.spacingDefault, AppDimens.paddingVertical)
                    .background(AppColors.background)
                    .wrapContentHeight()) {
                    // A bullet glyph sits in its own `Text` beside the message, with matching
                    // style and line height so the two stay aligned.
                    Row {
                        Text(
                            "\u2022",
                            modifier = Modifier.padding(horizontal = AppDimens.paddingHorizontal),
                            style = TextStyle(
                                color = AppColors.textSecondary,
                                fontSize = AppDimens.fontSizeBody,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.body,
                                lineHeight = AppDimens.lineHeightBody
                            )
                        )
                        Text(
                            text = message,
                            style = TextStyle(
                                color = AppColors.textSecondary,
                                fontSize = AppDimens.fontSizeBody,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.body,
                                lineHeight = AppDimens.lineHeightBody
                            ),
                        )
                    }
                    // A vertical gap reusing `buttonSize` as its height.
                    Spacer(modifier = Modifier.height(AppDimens.buttonSize))
                    Text(
                        modifier = Modifier.padding(bottom = AppDimens.spacingDefault),
                        text = stringResource(id = R.string.removing_these_picks_from_your_lineup_text),
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontSize = AppDimens.fontSizeCaption,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.caption,
                            lineHeight = AppDimens.lineHeightCaption
                        )
                    )

                    // Scrolls when the groups do not fit. `weight(1f)` gives this list the height
                    // left over in the body column.
                    Column(modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f)) {
                        // `draftableGroups` may be null, in which case `orEmpty()` yields no rows.
                        // Each group holds selection ids that are compared against
                        // `pickableMarketSelectionId` below.
                        lineupCorrelation.draftableGroups.orEmpty().forEachIndexed { i, draftableSet ->
                            Row(
                                modifier = Modifier.wrapContentHeight(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // `weight(1f)` makes the card take the row's width minus the
                                // spacer and the delete button.
                                Column(
                                    modifier = Modifier
                                        .background(AppColors.surfaceSecondary, shape = RoundedCornerShape(AppDimens.cornerRadius))
                                        .padding(AppDimens.spacingSmall)
                                        .weight(1f)
                                        .wrapContentHeight(),
                                    verticalArrangement = Arrangement.spacedBy(AppDimens.spacingDefault)
                                ) {
                                    // Each id in the group becomes one item. Ids are not
                                    // de-duplicated here, so a repeated id draws twice.
                                    draftableSet.forEach { value ->
                                        val mapValue = allSelectedPickables.find {
                                            // If no pick matches, a `PickSelectionState` built
                                            // from default-constructed models is used, so the item
                                            // still renders instead of the id being skipped.
                                            it.activeSelection.pickableMarketSelectionId == value
                                        } ?: PickSelectionState(
                                            pickable = Pickable(),
                                            marketCategory = MarketCategory(),
                                            market = ActiveMarket(),
                                            selection = ActiveSelection()
                                        )
                                        val playerSelectionStatus = mapValue.activeMarket.activeSelections.getOrNull(0)?.pickableMarketSelectionId ?: 0
                                        LineupCorrelationPickableItem(
                                            player = mapValue,
                                            selectionStatus = if (playerSelectionStatus == value) PlayerSelectionStatus.SELECTED else PlayerSelectionStatus.SELECTED,
                                            distinctTeam = distinctTeams,
                                            sportId = sportId
                                        )
                                    }
                                }
                                // Small gap between the card and its delete button.
                                Spacer(modifier = Modifier.size(AppDimens.spacingSmall))
                                // Removes the whole group at once. `toSet()` collapses any
                                // repeated ids before `removePlayerSet` gets them. `dismissDialog`
                                // is then called, but `showDialog` is left unchanged, so closing
                                // after a removal depends on the caller.
                                Button(
                                    modifier = Modifier.size(AppDimens.buttonSize),
                                    onClick = {
                                        removePlayerSet.invoke(draftableSet.toSet())
                                        dismissDialog()},
                                    shape = CircleShape,
                                    colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.surfaceSecondary),
                                    contentPadding = PaddingValues(AppDimens.buttonContentPadding),
                                    content = { Icon(imageVector = Icons.Filled.Delete, contentDescription = null) }
                                )
                            }
                            // An "or" label goes between consecutive groups but not after the last
                            // one. For example, three groups get labels after indices 0 and 1. A
                            // single group gets none.
                            if (i != lineupCorrelation.draftableGroups.orEmpty().size - 1) {
                                Text(
                                    modifier = Modifier
                                        .padding(vertical = AppDimens.spacingDefault)
                                        .align(Alignment.CenterHorizontally),
                                    text = stringResource(id = R.string.or_text),
                                    style = TextStyle(
                                        color = AppColors.textPrimary,
                                        fontSize = AppDimens.fontSizeCaption,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = AppFonts.caption,
                                        lineHeight = AppDimens.lineHeightCaption
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
