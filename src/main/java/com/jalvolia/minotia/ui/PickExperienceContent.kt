/*
 * Holds every input the pick experience screen needs: State holders, list scroll states,
 * navigation callbacks, the view model and a coroutine scope. On invoke it hands all of them, plus
 * the padding it receives, to PickExperienceConstraintResourrces inside a ConstraintLayout. It
 * keeps no state of its own and reads no State value itself; the holders are passed on whole, so
 * the reads happen in the callee. The call is purely positional, so its argument order has to
 * match the callee's parameter order exactly.
 */
package com.jalvolia.minotia.ui

import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import appstate.UserAccount
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import com.minotia.api.staticfiles.CxOutageData
import com.minotia.model.PlayerPickKey
import com.minotia.state.ToolTipType
import com.minotia.ui.pulltorefresh.PullToRefreshState
import com.minotia.webview.viewmodel.WebViewViewModel
import dialogs.DialogState
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import pills.League2
import pills.PlayerPickCount

// Scaffold content of the pick experience screen, laid out inside a ConstraintLayout.
private class PickExperienceContent(
    private val pullToRefreshState: PullToRefreshState,
    private val dialogStateDelegate: State<DialogState>,
    private val viewModel: PickExperienceViewModel,
    private val webViewViewModel: WebViewViewModel,
    private val onNavigateWebView: (String) -> Unit,
    private val showInjuryStatusDialogDelegate: State<Boolean>,
    private val activeSportPillDelegate: State<League2>,
    private val minPlayRequirementTextDelegate: State<String>,
    private val minPlayRequirementLinkTitleDelegate: State<String>,
    private val minPlayRequirementLinkDelegate: State<String>,
    private val playersListState: LazyListState,
    private val dirty: Int,
    private val location: State<String>,
    private val cxOutageDataDelegate: State<List<CxOutageData>>,
    private val handleLinks: (Uri) -> Unit,
    private val promotionContent: @Composable (Boolean) -> Unit,
    private val dirty3: Int,
    private val isRefreshingDelegate: State<Boolean>,
    private val leaguePillsListState: LazyListState,
    private val statPillsListState: LazyListState,
    private val isLargeDevice: Boolean,
    private val searchActiveDelegate: State<Boolean>,
    private val leagueHasPicksAvailableDelegate: State<Boolean>,
    private val draftGroupHasPicksAvailableDelegate: State<Boolean>,
    private val hasActiveFiltersDelegate: State<Boolean>,
    private val statPillsDelegate: State<Map<String, PlayerPickCount>>,
    private val onNavigateDraftGroupBottomSheet: () -> Unit,
    private val showDraftGroupPlayerPoolIndicator: Boolean,
    private val dirty1: Int,
    private val distinctTeamsDelegate: State<Int>,
    private val highestPriorityTooltipDelegate: State<ToolTipType?>,
    private val coroutineScope: CoroutineScope,
    private val onNavigateFiltersBottomSheet: () -> Unit,
    private val teamFiltersListState: LazyListState,
    private val onNavigateGlossaryBottomSheet: () -> Unit,
    private val onNavigateToSearch: (Boolean) -> Unit,
    private val latestUser: State<UserAccount?>,
    private val onNavigateContestFillRateBottomSheet: () -> Unit,
    private val draftGroupIdFromStateDelegate: State<Int>,
    private val isLoadingDelegate: State<Boolean>,
    private val closeBottomsheets: () -> Unit,
    private val dirty2: Int,
    private val searchSelectedPlayerDelegate: State<String>,
    private val filteredPicksIdsDelegate: State<Map<Int, List<PlayerPickKey>>>,
    private val maxPlayersReachedDelegate: State<Boolean>,
    private val minMaxLineupSizeDelegate: State<Pair<Int, Int>?>,
    private val onNavigatePlayerCard: (Int, Int, Int, Int) -> Unit,
    private val playerToShowTooltip: PlayerPickKey,
    private val disabledPlayerToShowToolTip: PlayerPickKey,
    private val markPlayerCardToolTipAsSeen: () -> Unit,
    private val leaguePillsDelegate: State<Map<String, League2>>,
    private val selectedLeagueKeyDelegate: State<String>,
    private val onNavigatePickSlipBottomSheet: () -> Unit,
) {
    // Called as instance(padding) from composable code; the padding is not applied here but is
    // passed on as the eleventh argument, between minPlayRequirementLinkDelegate and
    // playersListState, so inserting a field before that point also moves the padding's position
    // in the call below.
    @Composable
    operator fun invoke(
        it: PaddingValues
    ) {
        // The empty Modifier gives the layout no size, padding or other modifiers from here; the
        // received padding travels to the content as an argument instead, and the call below runs
        // inside the ConstraintLayout's content lambda.
        ConstraintLayout(modifier = Modifier) {
            // Each field is passed once, in the order declared on the constructor, and the padding
            // is the only value not taken from a field. Several neighbours share a type, such as
            // the four Int values dirty, dirty1, dirty2 and dirty3, which go in the order dirty,
            // dirty3, dirty1, dirty2, and the three LazyListState values. Swapping two of these
            // would still compile, so any change to the order here has to be checked against the
            // callee's parameters by name.
            PickExperienceConstraintResourrces(
                pullToRefreshState,
                dialogStateDelegate,
                viewModel,
                webViewViewModel,
                onNavigateWebView,
                showInjuryStatusDialogDelegate,
                activeSportPillDelegate,
                minPlayRequirementTextDelegate,
                minPlayRequirementLinkTitleDelegate,
                minPlayRequirementLinkDelegate,
                it,
                playersListState,
                dirty,
                location,
                cxOutageDataDelegate,
                handleLinks,
                promotionContent,
                dirty3,
                isRefreshingDelegate,
                leaguePillsListState,
                statPillsListState,
                isLargeDevice,
                searchActiveDelegate,
                leagueHasPicksAvailableDelegate,
                draftGroupHasPicksAvailableDelegate,
                hasActiveFiltersDelegate,
                statPillsDelegate,
                onNavigateDraftGroupBottomSheet,
                showDraftGroupPlayerPoolIndicator,
                dirty1,
                distinctTeamsDelegate,
                highestPriorityTooltipDelegate,
                coroutineScope,
                onNavigateFiltersBottomSheet,
                teamFiltersListState,
                onNavigateGlossaryBottomSheet,
                onNavigateToSearch,
                latestUser,
                onNavigateContestFillRateBottomSheet,
                draftGroupIdFromStateDelegate,
                isLoadingDelegate,
                closeBottomsheets,
                dirty2,
                searchSelectedPlayerDelegate,
                filteredPicksIdsDelegate,
                maxPlayersReachedDelegate,
                minMaxLineupSizeDelegate,
                onNavigatePlayerCard,
                playerToShowTooltip,
                disabledPlayerToShowToolTip,
                markPlayerCardToolTipAsSeen,
                leaguePillsDelegate,
                selectedLeagueKeyDelegate,
                onNavigatePickSlipBottomSheet
            )
        }
    }
}
