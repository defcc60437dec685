/*
 * Renders one team as a selectable pill and turns clicks on it into store actions that keep team,
 * matchup and "all matchups" selections consistent. TeamButton subscribes to slices of the store's
 * state flow: first its own team model, then the matchup that team plays in, then the opposing
 * team of that matchup, plus the full maps and selected-key sets. Those values are snapshots from
 * the last recomposition. Click, the accessibility action and the cross icon pass the snapshots to
 * teamButtonSelectAction or deselectTeamButton, which dispatch the actions in sequence.
 */
package com.jalvolia.minotia.pickexperience.ui.buttons

import actions.DeselectAllMatchupButtonAction
import actions.DeselectMatchupButtonAction
import actions.DeselectTeamButtonAction
import actions.ResetMatchupButtonsAction
import actions.SelectAllMatchupButtonAction
import actions.SelectMatchupButtonAction
import actions.SelectTeamButtonAction
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.I_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.G_2
import androidx.compose.ui.layout.g_2
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.u_2
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import appstate.PickExperienceState
import coil.compose.rememberAsyncImagePainter
import com.jalvolia.minotia.pickexperience.tracking.TeamsSelectedTrackingAction
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.redux.select
import models.MatchupButtonModel
import models.TeamButtonModel
import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as AppDimens
import com.minotia.ui.theme.Fonts as AppFonts

@Composable
fun TeamButton(
    viewModel: PickExperienceViewModel,
    teamButtonKey: String,
    isDisabled: Boolean,
) {
    val scope = rememberCoroutineScope()
    // The selector flow is kept across recompositions and rebuilt only when the view model or key
    // changes. If the key is missing from teamButtons, a fallback model is emitted instead of
    // null.
    val teamButton by remember(viewModel, teamButtonKey) { select(viewModel.store.stateFlow, scope) { state: PickExperienceState ->
        state.buttonsState.teamButtons[teamButtonKey] ?: TeamButtonModel(0)
    } }.collectAsStateWithLifecycle()
    // The matchup in which this team plays on its own side (home or away)
    val associatedMatchupButton by if (teamButton.isHome) {
        remember(viewModel, teamButton.abbreviation) { select(viewModel.store.stateFlow, scope) { state: PickExperienceState ->
            state.buttonsState.matchupButtons.values
                .firstOrNull { it.competition.homeTeam.abbreviation == teamButton.abbreviation }
                ?: MatchupButtonModel(false, 7)
        } }.collectAsStateWithLifecycle()
    } else {
        remember(viewModel, teamButton.abbreviation) { select(viewModel.store.stateFlow, scope) { state: PickExperienceState ->
            state.buttonsState.matchupButtons.values
                .firstOrNull { it.competition.awayTeam.abbreviation == teamButton.abbreviation }
                ?: MatchupButtonModel(false, 7)
        } }.collectAsStateWithLifecycle()
    }
    // The opposing team of the associated matchup
    val associatedTeamButton by if (teamButton.isHome) {
        // This lookup depends on associatedMatchupButton, so the order team, then matchup, then
        // opponent must be kept. Its remember key is the opponent's abbreviation, so a new matchup
        // rebuilds it.
        remember(viewModel, associatedMatchupButton.competition.awayTeam.abbreviation) { select(viewModel.store.stateFlow, scope) { state: PickExperienceState ->
            state.buttonsState.teamButtons.values
                .firstOrNull { it.abbreviation == associatedMatchupButton.competition.awayTeam.abbreviation }
                ?: TeamButtonModel(0)
        } }.collectAsStateWithLifecycle()
    } else {
        remember(viewModel, associatedMatchupButton.competition.homeTeam.abbreviation) { select(viewModel.store.stateFlow, scope) { state: PickExperienceState ->
            state.buttonsState.teamButtons.values
                .firstOrNull { it.abbreviation == associatedMatchupButton.competition.homeTeam.abbreviation }
                ?: TeamButtonModel(0)
        } }.collectAsStateWithLifecycle()
    }
    // These whole-collection subscriptions feed only the click handlers, which receive the values
    // captured at the last recomposition.
    val selectedTeamKeys by remember(viewModel) { select(viewModel.store.stateFlow, scope) {
        it.buttonsState.selectedTeamKeys
    } }.collectAsStateWithLifecycle()
    val selectedMatchupKeys by remember(viewModel) { select(viewModel.store.stateFlow, scope) {
        it.buttonsState.selectedMatchupKeys
    } }.collectAsStateWithLifecycle()
    val allMatchupButton by remember(viewModel) { select(viewModel.store.stateFlow, scope) {
        it.buttonsState.allMatchupButton
    } }.collectAsStateWithLifecycle()
    val matchupButtons by remember(viewModel) { select(viewModel.store.stateFlow, scope) {
        it.buttonsState.matchupButtons
    } }.collectAsStateWithLifecycle()
    val teamButtons by remember(viewModel) { select(viewModel.store.stateFlow, scope) {
        it.buttonsState.teamButtons
    } }.collectAsStateWithLifecycle()
    // Membership of the key drives the border, the background, the accessibility label, the cross
    // icon and whether a click selects or deselects.
    val isPillSelected = teamButtonKey in selectedTeamKeys
    val borderBrush =
        if (isPillSelected)
            // Selected pills get a two-colour gradient border. Unselected pills pass the same
            // colour twice, so the border looks solid while the brush is built the same way.
            G_2.a_2.a(
                listOf(
                    AppColors.selectedGradientStart,
                    AppColors.selectedGradientEnd
                ),
                0.0f,
                14
            )
        else
            G_2.a_2.a(
                listOf(
                    AppColors.unselectedBorder,
                    AppColors.unselectedBorder
                ),
                0.0f,
                14
            )
    val backgroundColor = if (isPillSelected) AppColors.selectedBackground else AppColors.unselectedBackground
    // The label flips with the selection state, so the accessibility action names what activating
    // it will do next.
    val actionLabel = stringResource(
        if (isPillSelected) 2131886575 else 2131886573
    )
    val buttonShape = RoundedCornerShape(AppDimens.spacingSmall)
    val borderStroke =
        BorderStroke(
            AppDimens.borderWidth,
            borderBrush
        )
    OutlinedButton(
        onClick = {
            if (isPillSelected)
                deselectTeamButton(
                    viewModel,
                    teamButton,
                    associatedMatchupButton,
                    selectedMatchupKeys,
                    selectedTeamKeys,
                    allMatchupButton
                )
            else
                teamButtonSelectAction(
                    viewModel,
                    teamButton,
                    associatedTeamButton,
                    associatedMatchupButton,
                    matchupButtons,
                    teamButtons,
                    selectedMatchupKeys,
                    selectedTeamKeys,
                    allMatchupButton
                )
        },
        modifier = I_2.q(I_2.f(Modifier, AppDimens.buttonHeight))
            .semantics(mergeDescendants = true) {
                // This repeats the onClick branching so accessibility services can toggle the pill
                // without a tap.
                customActions = listOf(CustomAccessibilityAction(actionLabel) {
                    if (isPillSelected)
                        deselectTeamButton(
                            viewModel,
                            teamButton,
                            associatedMatchupButton,
                            selectedMatchupKeys,
                            selectedTeamKeys,
                            allMatchupButton
                        )
                    else
                        teamButtonSelectAction(
                            viewModel,
                            teamButton,
                            associatedTeamButton,
                            associatedMatchupButton,
                            matchupButtons,
                            teamButtons,
                            selectedMatchupKeys,
                            selectedTeamKeys,
                            allMatchupButton
                        )
                    // Returning true reports the custom action as handled.
                    true
                })
            }
            .animateContentSize(spring(dampingRatio = 0.75f)),
        enabled = !isDisabled,
        shape = buttonShape,
        border = borderStroke,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = AppColors.textPrimary
        ),
        contentPadding = PaddingValues(start = AppDimens.spacingMedium, end = AppDimens.spacingMedium),
    ) {
        // The logo and its trailing spacer appear only for a non-empty URL, so pills without a
        // logo get no leading gap.
        if (teamButton.logoUrl.length > 0) {
            Image(
                painter = rememberAsyncImagePainter(teamButton.logoUrl),
                contentDescription = null,
                modifier = I_2.i(Modifier, AppDimens.spacingMedium),
                alpha = if (isDisabled)
                    0.5f
                else
                    1.0f
            )
            Spacer(I_2.m(Modifier, AppDimens.spacingSmall))
        }
        Text(
            text = teamButton.abbreviation,
            style = TextStyle(
                color = if (isDisabled) AppColors.textDisabled else AppColors.textPrimary,
                fontSize = AppDimens.buttonTextSize,
                letterSpacing = AppDimens.buttonLetterSpacing,
                fontFamily = AppFonts.primaryFontFamily,
                fontWeight = u_2.c
            )
        )

        // Cross button that removes the team from the selection
        if (isPillSelected) {
            // The cross icon shows only while selected, and tapping it always deselects whatever
            // the pill's own click would do.
            Spacer(I_2.m(Modifier, AppDimens.spacingSmall))
            Image(
                painter = painterResource(2131231299),
                contentDescription = "Cross Icon Remove Team",
                modifier = I_2
                    .i(Modifier, AppDimens.iconSize)
                    .clearAndSetSemantics { }
                    .clickable {
                        deselectTeamButton(
                            viewModel,
                            teamButton,
                            associatedMatchupButton,
                            selectedMatchupKeys,
                            selectedTeamKeys,
                            allMatchupButton
                        )
                    },
                contentScale = g_2.a_2.b
            )
        }
    }
}

/**
 * Selects a team and, if its opponent is already selected, promotes the selection to the whole
 * matchup or to all matchups. Every set and map argument is the caller's snapshot from before any
 * dispatch here.
 */
fun teamButtonSelectAction(
    viewModel: PickExperienceViewModel,
    teamButton: TeamButtonModel,
    associatedTeamButton: TeamButtonModel,
    associatedMatchupButton: MatchupButtonModel,
    matchupButtons: Map<String, MatchupButtonModel>,
    teamButtons: Map<String, TeamButtonModel>,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    allMatchupButton: MatchupButtonModel,
) {
    // An empty snapshot means this is the first team picked, so the "all matchups" button is
    // deselected before the team selection begins.
    if (
        selectedTeamKeys.isEmpty()
    ) {
        viewModel.store.dispatch(
            DeselectAllMatchupButtonAction(allMatchupButton)
        )
    }

    viewModel.store.dispatch(
        TeamsSelectedTrackingAction(
            (viewModel.store.state.buttonsState.selectedTeamKeys + teamButton.key).joinToString(",") {
                viewModel.store.state.buttonsState.teamButtons[it]?.abbreviation.toString()
            }
        )
    )
    viewModel.store.dispatch(SelectTeamButtonAction(teamButton))
    // The opponent's key being selected means both sides of the matchup are now picked.
    if (associatedTeamButton.key in selectedTeamKeys) {
        // Both snapshot sizes are checked. For example, with 3 matchups and 6 teams, selected
        // sizes of 1 and 3 pass the check and select just this matchup. If 3 matchups are already
        // selected, 3 < 3 fails, so the code resets the matchups and selects "all" instead.
        if (!(
            selectedMatchupKeys.size < matchupButtons.size &&
            selectedTeamKeys.size < teamButtons.size
        )) {
            viewModel.store.dispatch(
                ResetMatchupButtonsAction(
                    allMatchupButton
                )
            )
            viewModel.store.dispatch(
                SelectAllMatchupButtonAction(
                    allMatchupButton
                )
            )
        } else
            viewModel.store.dispatch(
                SelectMatchupButtonAction(associatedMatchupButton)
            )
    }
}

/**
 * Removes a team, drops its matchup if that matchup was selected, and falls back to "all matchups"
 * when no team remains. The arguments are snapshots from before the first dispatch.
 */
fun deselectTeamButton(
    viewModel: PickExperienceViewModel,
    teamButton: TeamButtonModel,
    associatedMatchupButton: MatchupButtonModel,
    selectedMatchupKeys: Set<String>,
    selectedTeamKeys: Set<String>,
    allMatchupButton: MatchupButtonModel,
) {
    viewModel.store.dispatch(
        DeselectTeamButtonAction(teamButton)
    )
    // The matchup is deselected only if the snapshot shows it selected, so no deselect action is
    // sent for a matchup that was never picked.
    if (associatedMatchupButton.key in selectedMatchupKeys)
        viewModel.store.dispatch(
            DeselectMatchupButtonAction(associatedMatchupButton)
        )
    // This tests the snapshot with this team removed, which is the set left after DeselectTeamButtonAction.
    if ((selectedTeamKeys - teamButton.key).isEmpty())
        viewModel.store.dispatch(
            SelectAllMatchupButtonAction(allMatchupButton)
        )
}
