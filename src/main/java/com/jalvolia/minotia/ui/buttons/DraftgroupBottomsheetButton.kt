/*
 * Renders one draft group's pill button for a bottom sheet, reading its data by key from the view
 * model's store and redrawing whenever the mapped state flows emit. Tapping an unselected pill
 * first dispatches an analytics action, then either switches the selected draft group at once or,
 * while the lineup summary holds selections, raises a confirmation dialog whose positive button
 * dispatches ShowLandingAction and then the switch. A trailing area shows either the single
 * competition tag or, with more than one subgroup mapping, a clickable count with a caret. When
 * the button's isExpanded value is true, every subgroup mapping is listed below the row, separated
 * by dividers.
 */
package com.jalvolia.minotia.ui.buttons

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvolia.libraries.arenacomponentcompose.datamodels.filter.PillStatus
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.DraftGroupSelectAnalyticsAction
import com.jalvolia.minotia.ui.CompetitionTagText
import com.jalvolia.minotia.ui.draftgrouprow.DraftGroupIndicator
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.mapState
import com.minotia.model.Competition
import com.minotia.ui.util.formatDateTime

import dialog.DisplayErrorDialogAction

import store.ChangeSelectedDraftGroupAction
import store.MarkNotificationAcknowledgedAction
import store.ShowLandingAction

import theme.AppColors
import theme.AppFonts
import theme.Dimens

import uimodel.DraftGroupButtonUi

/**
 * draftGroupButtonKey picks the entry from the store's buttons map, and a missing key renders a
 * default DraftGroupButtonUi. showDraftGroupPlayerPoolIndicator only decides whether the pool
 * indicator and its spacer come before the title.
 */
@Composable
fun DraftGroupBottomSheetButton(
    viewModel: PickExperienceViewModel,
    draftGroupButtonKey: String,
    showDraftGroupPlayerPoolIndicator: Boolean
) {
    // The scope is bound to this composition and is cancelled when it leaves, so the flows that
    // mapState derives from it stop with it.
    val scope = rememberCoroutineScope()
    // The whole buttons map is kept, not just this entry, because the click handler also looks up
    // the button under the store's currently selected key for analytics.
    val currentButtonsState by mapState(viewModel.store.stateFlow, scope) { state ->
        state.draftGroups.buttons
    }.collectAsStateWithLifecycle()

    // Fall back to a default button when the key is missing
    val draftGroupButton =
        currentButtonsState[draftGroupButtonKey] ?: DraftGroupButtonUi()

    // Only the emptiness of this selection is used: it decides between switching at once and
    // asking for confirmation.
    val lineupSummarySelection by mapState(viewModel.store.stateFlow, scope) { state ->
        state.lineupSummary.selection
    }.collectAsStateWithLifecycle()

    // Only PillStatus.ACTIVE counts as checked; every other status is drawn and handled as
    // unchecked.
    val isButtonChecked = draftGroupButton.selectionStatus == PillStatus.ACTIVE

    // Checked pills get a start-to-end gradient border.
    val borderBrush = if (isButtonChecked) {
        Brush.horizontalGradient(
            listOf(AppColors.selectedBorderStart, AppColors.selectedBorderEnd)
        )
    } else {
        // Two identical colours give a flat outline while still producing the Brush that
        // BorderStroke takes.
        Brush.horizontalGradient(listOf(AppColors.outline, AppColors.outline))
    }

    val textColor =
        if (isButtonChecked) AppColors.textPrimary else AppColors.textSecondary

    val backgroundColor =
        if (isButtonChecked) AppColors.selectedBackground else AppColors.unselectedBackground

    val contestName = draftGroupButton.contestName
    // A blank contest name (empty or whitespace only) shows just the formatted start time; a name
    // such as "Main" gives "<formatted start> (Main)".
    val draftGroupTitle =
        (if (contestName.isBlank()) formatDateTime(draftGroupButton.startTimeUtc) else "${
            formatDateTime(
                draftGroupButton.startTimeUtc
            )
        } ($contestName)")

    // Kept as a State instead of a delegated value, so it is read through .value in the subgroup
    // count text.
    val competitionTerm =
        mapState(viewModel.store.stateFlow, scope) { state ->
            state.leagueSelection.let {
                // Null when the selected league key has no entry in leagues, or when that league
                // has no plural term.
                it.leagues[it.selectedLeagueKey]?.competitionTermPlural
            }
        }.collectAsStateWithLifecycle()

    Column {
        Row(
            modifier = Modifier.height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The handler does nothing when the pill is already checked, so tapping the active
            // group never re-dispatches.
            OutlinedButton(
                onClick = {
                    if (!isButtonChecked) {
                        // Dispatched before the switch so that selectedKey still points at the
                        // previous group; a missing id on either side is reported as "0", e.g. a
                        // null previous id gives selectedDraftGroupId "0".
                        viewModel.store.dispatch(
                            DraftGroupSelectAnalyticsAction(
                                selectedDraftGroupId = (currentButtonsState[viewModel.store.state.draftGroups.selectedKey]
                                                        ?.draftGroupId
                                    ?: 0).toString(),
                                draftGroupId = (draftGroupButton.draftGroupId ?: 0).toString(),
                            )
                        )
                        // With no players selected the switch happens directly; otherwise the
                        // dialog's positive action first returns to landing and only then changes
                        // the draft group.
                        if (lineupSummarySelection.isEmpty()) {
                            viewModel.store.dispatch(
                                ChangeSelectedDraftGroupAction(
                                    draftGroupButton
                                )
                            )
                        } else {
                            // ask for confirmation before switching while players are selected
                            viewModel.store.dispatch(
                                DisplayErrorDialogAction(
                                    titleTextResId = R.string.switch_sport_dialog_title,
                                    contentTextResId = R.string.switch_sport_dialog_content,
                                    positiveButtonTextResId = R.string.confirm_button,
                                    onClickPositiveButton = {
                                        viewModel.store.dispatch(
                                            ShowLandingAction
                                        )
                                        viewModel.store.dispatch(
                                            ChangeSelectedDraftGroupAction(
                                                draftGroupButton
                                            )
                                        )
                                    }
                                )
                            )
                        }
                    }
                },
                shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, borderBrush),
                modifier = Modifier
                    .height(Dimens.buttonHeight)
                    .weight(4f)
                    .padding(end = Dimens.buttonPadding)
                    .animateContentSize(
                        animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy)
                    ),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = backgroundColor,
                    contentColor = textColor,
                ),
                contentPadding = PaddingValues(start = Dimens.buttonPadding, end = Dimens.buttonPadding),
                content = {
                    if (showDraftGroupPlayerPoolIndicator) {
                        // Shown only when the caller passes true; the spacer keeps the indicator
                        // apart from the title text.
                        DraftGroupIndicator(draftGroupButton.playerPoolIndicator)
                        Spacer(modifier = Modifier.width(Dimens.indicatorSpacing))
                    }
                    Text(
                        text = draftGroupTitle,
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                            fontFamily = AppFonts.primary,
                        )
                    )
                }
            )

            // True only for two or more mappings, so a group with exactly one competition gets a
            // plain, non-clickable tag area.
            val hasSubgroup = draftGroupButton.subgroupMappings.size > 1
            val rowClickModifier = Modifier
                .fillMaxHeight()
                .then(
                    if (hasSubgroup) {
                        // Clicking dispatches MarkNotificationAcknowledgedAction for this button,
                        // and fill = false lets the area shrink to its content instead of taking
                        // its full weighted share.
                        Modifier
                            .clickable(
                                onClick = {
                                    viewModel.store.dispatch(
                                        MarkNotificationAcknowledgedAction(
                                            draftGroupButton
                                        )
                                    )
                                },
                            )
                            .then(Modifier.weight(1f, fill = false))
                    } else {
                        // Against the pill's weight of 4f, this area takes 1.5 of the 5.5 total
                        // weight, about 27% of the row width.
                        Modifier.weight(1.5f)
                    }
                )

            Row(
                modifier = rowClickModifier,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Repeats the hasSubgroup test so the content matches the modifier chosen above.
                if (draftGroupButton.subgroupMappings.size > 1) {
                    // With three mappings and a term such as "Leagues" this reads "3 Leagues".
                    Text(
                        text = "${draftGroupButton.subgroupMappings.size} ${competitionTerm.value}",
                        style = TextStyle(
                            color = AppColors.textPrimary,
                            fontWeight = FontWeight(600),
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                            fontFamily = AppFonts.primary,
                            textAlign = TextAlign.Right,
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The caret tracks isExpanded: up while the section below is open, down while
                    // it is closed.
                    Image(
                        painter = if (draftGroupButton.isExpanded.value) {
                            painterResource(id = R.drawable.caretup)
                        } else {
                            painterResource(id = R.drawable.caretdown)
                        },
                        contentDescription = "White Down Arrow",
                        modifier = Modifier
                            .size(Dimens.iconSize)
                            .alignByBaseline(),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                } else {
                    // getOrElse falls back to a default Competition() when there are no mappings,
                    // so an empty list does not throw on index 0.
                    CompetitionTagText(
                        draftGroupButton.subgroupMappings.getOrElse(0) { Competition() },
                        Modifier,
                        AppColors.textPrimary,
                        false,
                    )
                }
            }
        }

        // Expandable section
        if (draftGroupButton.isExpanded.value) {
            // The section animates its size with the same low-bouncy spring as the pill, and the
            // 16.dp spacing separates each divider from its tag row.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .animateContentSize(
                        animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy)
                    )
                    .wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                for (subgroup in draftGroupButton.subgroupMappings) {
                    // The divider is skipped by equality with the first mapping, not by position,
                    // so any later mapping equal to the first also gets no divider above it.
                    if (subgroup != draftGroupButton.subgroupMappings[0]) {
                        Column {
                            Divider(
                                color = AppColors.outline,
                                thickness = Dimens.dividerThickness,
                            )
                        }
                    }

                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .padding(start = 16.dp, end = 16.dp),
                    ) {
                        // The listed rows pass true as the last argument, where the collapsed
                        // single-tag row passes false.
                        CompetitionTagText(
                            subgroup,
                            Modifier.align(Alignment.CenterVertically),
                            AppColors.textPrimary,
                            true,
                        )
                    }
                }
            }
        }
    }
}
