/*
 * Edit Picks' review list and the types around it. The review composable subscribes to the
 * selected picks joined with the draft group's players and lists each one as a tappable line. The
 * format extension turns out players' names into dialog text. OpenPlayForMore and MyPicksAction
 * are actions for My Picks' store, and the route helper appends query arguments.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.select
import com.minotia.model.LineupPlayerDetails
import com.minotia.model.PayoutPackage
import com.minotia.model.PlayerSelectionStatus
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Fonts

/**
 * Edit Picks' review of the lineup under edit: each pick (player, stat line, more or less) as the
 * draft-group store holds it; a pick opens its player card. With [allowEdit] false the picks are
 * changed on the board, which "change picks" opens through [onNavigateBack].
 */
@Composable
fun PickSlipReviewComposable(
    pickExperienceViewModel: EditPicksViewModel,
    onNavigateBack: () -> Unit,
    onNavigatePlayerCard: (Int, Int, Int, Int) -> Unit,
    allowEdit: Boolean,
    startTime: Long,
    countDown: Long?,
    contestsStartingTerm: String,
) {
    val scope = rememberCoroutineScope()
    // Entries whose key has no player in the store are dropped, so the list can be shorter than
    // the selection. Order follows the selection map's values.
    val picks by pickExperienceViewModel.store.stateFlow.select(scope) { state ->
        state.selection.entries.values.mapNotNull { entry ->
            state.pickExperienceDetails.playersByPickKey[entry.key]?.let { it to entry.status }
        }
    }.collectAsStateWithLifecycle()
    // Read once from the current state rather than subscribed, so a later change shows only when
    // this composable recomposes for another reason.
    val draftGroupId = pickExperienceViewModel.store.state.editState.draftGroupId
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // A blank term shows nothing.
        if (contestsStartingTerm.isNotBlank()) {
            Text(contestsStartingTerm, color = Colors.textSecondary, fontFamily = Fonts.primary)
        }
        picks.forEach { (player, status) ->
            val side = stringResource(if (status == PlayerSelectionStatus.LESS_SELECTED) R.string.player_summary_less else R.string.player_summary_more)
            Text(
                text = "${player.fullPlayerDetail.displayName} · ${player.draftableStatLine.formattedTargetValue} ${player.draftableStatLine.statCategory.name} · $side",
                color = Colors.textPrimary,
                fontFamily = Fonts.primary,
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp).clickable {
                    // Passes the stat line's category stat id, whereas the board's cell passes the
                    // pick key's stat id.
                    onNavigatePlayerCard(player.fullPlayerDetail.playerDkId, player.draftableStatLine.statCategory.statId, draftGroupId, player.draftableId)
                },
            )
        }
        // "Change picks" appears only when editing here is not allowed.
        if (!allowEdit) {
            TextButton(onClick = onNavigateBack) {
                Text(stringResource(R.string.edit_picks_change_picks), color = Colors.textPrimary, fontFamily = Fonts.primary)
            }
        }
    }
}

/**
 * Out players' names for the out-player dialog: one player's detail, or the several players' names
 * joined into the no-status detail (the lineup's details carry no status texts).
 */
@Suppress("UNUSED_PARAMETER")
internal fun List<String>.format(
    sportName: String,
    linkTitle: String,
    singleDetail: String,
    multiDetail: String,
    multiNoStatusDetail: String,
    statusFormat: String,
): String = when (size) {
    // An empty list gives an empty string without filling any template.
    0 -> ""
    // String.format fills the template's specifiers in the order name, sport, link title. Several
    // names are joined with ", ", so ["A", "B"] becomes "A, B" as the first argument.
    1 -> singleDetail.format(first(), sportName, linkTitle)
    else -> multiNoStatusDetail.format(joinToString(), sportName, linkTitle)
}

/** Opens play for more on the lineup just edited. */
data class OpenPlayForMore(
    val draftGroupId: Int,
    val userLineupKey: String,
    val lineupDetails: List<LineupPlayerDetails>,
    val contestEntryAmount: Double,
    val contestStartTime: Long,
    val contestPayoutPackage: PayoutPackage,
) : ReduxAction

/** My Picks' actions that Edit Picks sends. */
object MyPicksAction {
    /** Update was tapped on Edit Picks. */
    data object UpdateLineupClick : ReduxAction
}

/** Routes with query arguments, as Edit Picks builds the player card sheet's route. */
internal object EditPicksRouteArgs {
    /** [baseRoute] with the query argument [argName]=[argValue] appended. */
    fun withArg(baseRoute: String, argName: String, argValue: String): String =
        baseRoute + (if ('?' in baseRoute) "&" else "?") + argName + "=" + argValue
}
