/*
 * Draws one row of a bottom sheet for a single draft group and lets the user switch to it or
 * expand its list of competitions. The composable reads the button map, the current pick
 * selections and the selected league's plural term from the view model's store as lifecycle-aware
 * state. It builds the row's colours and label from the `CompetitionInfo` for this key. Clicks
 * dispatch Redux actions back into the same store, and the rendered rows follow from the state
 * those actions produce. Switching groups clears existing picks only after the user confirms a
 * dialog.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.R
import com.minotia.model.Competition
import com.jalvolia.minotia.common.util.DateFormatUtils
import com.jalvolia.minotia.pickexperience.tracking.UserLineupsAction
import com.jalvolia.minotia.pickexperience.ui.CompetitionTagText
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select as collectSelected
import com.minotia.ui.util.conditional

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ClearPicks as ConfirmAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.SelectGroupAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.TogglePillAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ShowDialog
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ResetFilterAction
import com.minotia.state.DialogScreen
import com.jalvolia.minotia.pickexperience.model.pickexperience.CompetitionInfo
import com.minotia.ui.theme.Colors as PickSixColors
import com.minotia.ui.theme.Dimens as PickSixDimens
import com.minotia.ui.theme.Fonts as PickSixFonts

import java.util.Date

/**
 * A button representing a group of competitions that are drafted together.
 * @param viewModel The view model containing the current state of the pick experience.
 * @param pickGroupButtonKey The unique identifier for the draft group represented by this button.
 */
@Composable
fun PickGroupBottomSheetButton(
    viewModel: PickExperienceViewModel,
    pickGroupButtonKey: String
) {
    // This scope belongs to the composition, so the selector flows launched in it below stop when
    // this button leaves the composition.
    val scope = rememberCoroutineScope()
    // Keying `remember` on the view model builds each selector flow once per view model instead of
    // on every recomposition. `collectAsStateWithLifecycle` needs a `StateFlow`, so
    // `collectSelected` must produce one.
    val currentButtonState by remember(viewModel) {
        viewModel.store.stateFlow
            .collectSelected(scope) { it.gameSelector.competitionButtons }
    }.collectAsStateWithLifecycle()
    // Only emptiness of the selections is read here, to decide whether switching groups needs
    // confirmation.
    val lineupSummary by remember(viewModel) {
        viewModel.store.stateFlow
            .collectSelected(scope) { it.pickSelection.selections }
    }.collectAsStateWithLifecycle()
    val competitionTermPlural by remember(viewModel) {
        viewModel.store.stateFlow.collectSelected(scope) {
            // The league is looked up by the currently selected key, so the plural term is null
            // when no league matches.
            val league = it.sportLeagues[it.selectedLeagueKey]
            league?.competitionTermPlural
        }
    }.collectAsStateWithLifecycle()

    // The key arrives as a string and is parsed to an integer for the lookup. For example, "12"
    // reads entry 12, while a non-numeric key or a missing entry falls back to
    // `CompetitionInfo(0)`, so the row still renders.
    val currentButton = currentButtonState[pickGroupButtonKey.toIntOrNull()] ?: CompetitionInfo(0)
    val groupButtonState: PillStatus = currentButton.status
    val groupIsSelected = groupButtonState == PillStatus.ACTIVE

    // The border takes a two-colour gradient only while the group is active. Otherwise the
    // gradient repeats one colour, which draws as a solid border.
    val borderBrush = if (groupIsSelected) {
        Brush.horizontalGradient(
            listOf(PickSixColors.borderStart, PickSixColors.borderEnd)
        )
    } else {
        Brush.horizontalGradient(
            listOf(PickSixColors.borderDisabled, PickSixColors.borderDisabled)
        )
    }
    val containerColor = if (groupIsSelected) {
        PickSixColors.containerChecked
    } else {
        PickSixColors.containerUnchecked
    }
    val contentColor = if (groupIsSelected) {
        PickSixColors.contentChecked
    } else {
        PickSixColors.contentUnchecked
    }

    // `lateEntryConfig()` returns a function that is invoked immediately. The group counts as
    // enabled only when that config is enabled and this group is itself late-entry eligible, and
    // that choice selects the date format below.
    val groupIsEnabled = viewModel.pickExperienceSystem.lateEntryConfig()().isEnabled && currentButton.isLateEntryEligible
    val when_DraftGroup: Date = currentButton.minStartTime
    val when_FormattedString = if (groupIsEnabled) {
        DateFormatUtils.formatAlternate(when_DraftGroup)
    } else {
        DateFormatUtils.format(when_DraftGroup)
    }
    // A blank subtext leaves just the formatted time. Otherwise the two are joined by a single
    // space, so subtext "X" yields "<time> X".
    val when_And_Dsp = if (currentButton.showSubText.isBlank()) {
        when_FormattedString
    } else {
        "$when_FormattedString ${currentButton.showSubText}"
    }

    Column {
        Row(
            modifier = Modifier.height(PickSixDimens.rowHeight),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Button showing the day/time/name of the group
            OutlinedButton(
                onClick = {
                    if (!groupIsSelected) {
                        // The previously selected group is read from the store at click time
                        // rather than from composed state. Its id, or 0 if it has no button entry,
                        // is sent together with the clicked group's id for tracking.
                        val currentGroupId =
                            currentButtonState[viewModel.store.state.pickGroupId]?.id ?: 0
                        val addClickToLineupRegeneration = currentGroupId.toString()
                        viewModel.store.dispatch(
                            UserLineupsAction(addClickToLineupRegeneration, currentButton.id.toString())
                        )
                        // With no picks made, the group switches at once. With picks present, a
                        // dialog is shown first, so picks from the old group are never silently
                        // discarded. Clicking the already active group does nothing.
                        if (lineupSummary.isEmpty()) {
                            viewModel.store.dispatch(SelectGroupAction(currentButton))
                            // As the game type row does: the lobby loads the chosen group's pickables.
                            viewModel.store.dispatch(ResetFilterAction(true, currentButton.id))
                        } else {
                            // On confirm, the picks are cleared before the new group is selected
                            // and the filter is reset to load its pickables. The dialog leaves its
                            // icon, secondary button and dismiss handler unset.
                            viewModel.store.dispatch(
                                ShowDialog(
                                    null, R.string.delete_current_lineup,
                                    R.string.core_changed_draft_selections,
                                    R.string.cover_unlocked_confirm_title, null, null,
                                    onConfirm = {
                                        viewModel.store.dispatch(
                                            ConfirmAction
                                        )
                                        //select new draft group
                                        viewModel.store.dispatch(SelectGroupAction(currentButton))
                                        viewModel.store.dispatch(ResetFilterAction(true, currentButton.id))
                                    }, dialogScreen = DialogScreen.PICK_EXPERIENCE, iconRes = null, secondaryButtonTextRes = null, onDismiss = null
                                )
                            )
                        }
                    }
                },
                modifier = Modifier
                    .height(PickSixDimens.rowHeight)
                    .weight(4f)
                    .padding(end = PickSixDimens.paddingMedium)
                    .animateContentSize(spring(dampingRatio = 0.75f)),
                shape = RoundedCornerShape(PickSixDimens.cornerRadius),
                border = BorderStroke(PickSixDimens.borderWidth, borderBrush),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = containerColor,
                    contentColor = contentColor,
                ),
                contentPadding = PaddingValues(
                    start = PickSixDimens.paddingMedium,
                    end = PickSixDimens.paddingMedium
                )
            ) {
                // The label takes all the spare width in the button, so long time/subtext strings
                // do not push the button's padding.
                Text(
                    modifier = Modifier.weight(1f),
                    text = when_And_Dsp,
                    style = TextStyle(
                        fontFamily = PickSixFonts.primary,
                        fontWeight = FontWeight.Bold,
                        fontSize = PickSixDimens.textLarge,
                        lineHeight = PickSixDimens.textLineHeight
                    )
                )
            }

            // The right-hand area's modifier is chosen by `conditional` on whether the group holds
            // more than one competition. Only multi-competition groups get a click handler that
            // toggles the expanded list. Single-competition groups get a larger fill weight
            // instead.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .conditional(
                        currentButton.competitions.size > 1,
                        {
                            // `TogglePillAction` carries this group's info. The expanded state is
                            // then read back from `subtextDate`, which drives both the arrow icon
                            // and the list below.
                            clickable { viewModel.store.dispatch(TogglePillAction(currentButton)) }
                                .then(weight(1f, false))
                        },
                        {
                            weight(3.5f, true)
                        }
                    ),
                horizontalArrangement = Arrangement.Center
            ) {
                // The same size check as the modifier above decides what the area shows. More than
                // one competition shows a count and an arrow, otherwise the single competition's
                // tag is shown.
                if (currentButton.competitions.size > 1) {
                    // The count and the league's plural term are joined with a space. For example,
                    // three competitions with the term "games" read "3 games".
                    Text(
                        text = "${currentButton.competitions.size} $competitionTermPlural",
                        style = TextStyle(
                            color = PickSixColors.contentChecked,
                            fontFamily = PickSixFonts.primary,
                            fontWeight = FontWeight.Bold,
                            fontSize = PickSixDimens.textLarge,
                            textAlign = TextAlign.Right,
                            lineHeight = PickSixDimens.textLineHeight
                        )
                    )
                    Spacer(Modifier.width(PickSixDimens.spacerSmall))
                    // One of two drawables is picked by the same `subtextDate` flag that shows the
                    // expanded list, so the arrow tracks the expanded state.
                    val painter: Painter = if (currentButton.subtextDate.value) {
                        painterResource(2131230910)
                    } else {
                        painterResource(2131230907)
                    }
                    Image(
                        painter = painter,
                        contentDescription = "White Down Arrow",
                        modifier = Modifier
                            .size(PickSixDimens.iconSize)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                } else {
                    // An empty competition list falls back to a default `Competition()`, so the
                    // tag always has something to render.
                    CompetitionTagText(
                        currentButton.competitions.firstOrNull() ?: Competition(),
                        Modifier,
                        PickSixColors.contentChecked,
                        false
                    )
                }
            }
        }

        // Expanded list of the group's competitions, not yet started ones first
        if (currentButton.subtextDate.value) {
            // Rendered only while the group's `subtextDate` flag is set. Its size change animates
            // with the same spring as the button.
            Column(
                modifier = Modifier
                    .padding(top = PickSixDimens.paddingMedium)
                    .animateContentSize(spring(dampingRatio = 0.75f))
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(PickSixDimens.paddingMedium)
            ) {
                // `sortedBy` on a boolean puts `false` before `true`, so not-started competitions
                // come first. The sort is stable, so each half keeps its original order. For
                // example, [A started, B not, C started] becomes [B, A, C].
                currentButton.competitions.sortedBy { it.hasStarted() }.forEachIndexed { index, competition ->
                    if (index != 0) {
                        Column {
                            Divider(
                                color = PickSixColors.borderDisabled,
                                thickness = PickSixDimens.dividerThickness
                            )
                        }
                    }
                    Row(
                        Modifier
                            .height(PickSixDimens.rowHeight)
                            .padding(start = PickSixDimens.paddingMedium, end = PickSixDimens.paddingMedium)
                    ) {
                        // Each expanded row passes `true` as the last argument, whereas the
                        // single-competition tag in the header passes `false`.
                        CompetitionTagText(
                            competition,
                            Modifier
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            PickSixColors.contentChecked,
                            true
                        )
                    }
                }
            }
        }
    }
}
