package com.minotia.rewards.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventData
import com.minotia.rewards.model.RewardsTab
import com.minotia.rewards.redux.RewardsAction
import com.minotia.rewards.redux.RewardsTrackingAction
import com.minotia.rewards.state.RewardsEventAction
import com.minotia.rewards.viewmodel.RewardsViewModel
import com.minotia.webview.KnownLinks
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel

/**
 * The rewards page at `rewards/{tab}` (`promos` or `dynasty`, the deep link's tab): the
 * [RewardsTab] pills over the tab's web page (promotions, Dynasty rewards).
 */
@Composable
fun RewardsScreen(
    tab: String?,
    onBackPressed: () -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    openNewWebView: (String) -> Unit,
) {
    val viewModel = hiltViewModel<RewardsViewModel>()
    val webViewModel = hiltViewModel<WebViewViewModel>()
    val state by viewModel.store.stateFlow.collectAsStateWithLifecycle()

    LaunchedEffect(tab) {
        val linked = if (tab == "dynasty") RewardsTab.DYNASTY else RewardsTab.PROMOS
        viewModel.store.dispatch(RewardsAction.SelectTab(linked))
    }
    val links = KnownLinks()
    val title = stringResource(state.selectedTab.titleId)
    LaunchedEffect(state.selectedTab) {
        val url = if (state.selectedTab == RewardsTab.DYNASTY) links.dynastyRewards else links.promotions
        webViewModel.store.dispatch(WebViewAction.LoadPage(url, title))
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = state.selectedTab.ordinal) {
            RewardsTab.entries.forEach { rewardsTab ->
                Tab(
                    selected = rewardsTab == state.selectedTab,
                    onClick = {
                        val action = if (rewardsTab == RewardsTab.DYNASTY) RewardsEventAction.CLICK_DYNASTY_REWARDS
                        else RewardsEventAction.CLICK_PROMOS
                        viewModel.store.dispatch(
                            RewardsTrackingAction(EventData(action = action, actionType = ActionType.CLICK).trackingEvent)
                        )
                        viewModel.store.dispatch(RewardsAction.SelectTab(rewardsTab))
                    },
                    text = { Text(stringResource(rewardsTab.titleId)) },
                )
            }
        }
        MinoTiaWebViewComposable(
            viewModel = webViewModel,
            onDismissCallback = onBackPressed,
            openNewWebViewCallBack = openNewWebView,
            onNavigateSecureDeposit = onNavigateSecureDeposit,
        )
    }
}
