/*
 * Hosts the rewards screen in Compose, with a promotion-detail bottom sheet above it. RewardsPage
 * builds both view models and passes its parameters to the rewards view model as actions. It also
 * collects that view model's one-off events, turning them into RewardEvent callbacks and into
 * commands that open the sheet. RewardsScreenContent draws tab pills above either an error view or
 * a web view, driven by the collected RewardsState. PromoDetails maps the sheet's repository
 * events back into RewardEvent callbacks and a rewards action, so both the caller's onEvent and
 * the view model's onRewardEvent hear from the screen and the sheet.
 */
package com.jalvolia.marketingplatformsdk.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailEvent as PromoDetailBottomSheetEvent
import com.jalvolia.marketingplatformsdk.core.extension.LaunchedEffectOnce as LaunchEffect
import com.jalvolia.marketingplatformsdk.promodetail.PromoDetailBottomSheetModal
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailViewModel
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.rewards.presentation.component.RewardsError
import com.jalvolia.marketingplatformsdk.rewards.presentation.component.RewardsNavigationPills
import com.jalvolia.marketingplatformsdk.rewards.presentation.component.RewardsWebView
import com.jalvolia.marketingplatformsdk.rewards.presentation.viewmodel.RewardsPageViewModel
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.PromoDetailAction
import com.jalvolia.marketingplatformsdk.rewards.presentation.event.PromoDetailEvent
import com.jalvolia.marketingplatformsdk.rewards.di.ApiFactory
import com.jalvolia.marketingplatformsdk.rewards.di.RepositoryFactory
import com.jalvolia.marketingplatformsdk.rewards.di.UseCaseFactory
import java.net.URL
import com.jalvolia.marketingplatformsdk.rewards.di.RewardsModule
import com.jalvolia.marketingplatformsdk.core.product.Product
import dagger.internal.DoubleCheck
import com.jalvolia.marketingplatformsdk.promodetail.presentation.viewmodel.RepositoryEvent
import com.jalvolia.marketingplatformsdk.sdk.MarketingSdk
import com.jalvolia.marketingplatformsdk.rewards.state.RewardsState
import com.jalvolia.marketingplatformsdk.rewards.di.DeviceUseCase

/**
 * Each parameter is passed through its own keyed effect, so changing one of product, deeplink,
 * defaultTab or promotionId after the first composition sends only that action again.
 */
@Composable
fun RewardsPage(
    product: Product,
    defaultTab: RewardPageTabType = RewardPageTabType.REWARDS_CENTER,
    deeplink: String? = null,
    promotionId: Long? = null,
    onEvent: (RewardEvent) -> Unit = { },
) {
    val rewardsPageViewModel = viewModel<RewardsPageViewModel>(factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The SDK must be initialized before this screen is first composed; the factory runs
            // only when no RewardsPageViewModel is stored yet for the current owner, so later
            // recompositions skip this check.
            val marketingSdk = MarketingSdk.Instance ?: throw IllegalStateException("SDK must be initialized before usage")
            val rewardsModule = RewardsModule()
            val api = ApiFactory(rewardsModule)
            // DoubleCheck.provider caches the first value get() returns, so the repository factory
            // receives an api that is built once; these providers are local, so each new view
            // model gets fresh instances.
            val apiProvider = DoubleCheck.provider(api)
            val repository = RepositoryFactory(rewardsModule, apiProvider)
            val repositoryProvider = DoubleCheck.provider(repository)
            val useCase = UseCaseFactory(rewardsModule)
            val useCaseProvider = DoubleCheck.provider(useCase)
            // The cast is unchecked because the factory ignores modelClass and always returns a
            // RewardsPageViewModel.
            @Suppress("UNCHECKED_CAST")
            return marketingSdk.component.let { sdkComponent ->
                RewardsPageViewModel(
                    sdkComponent.appInfo,
                    sdkComponent.deviceInfo,
                    sdkComponent.sessionFlow,
                    sdkComponent.settingsFlow,
                    sdkComponent.configuration,
                    sdkComponent.promotionsRepository.get(),
                    repositoryProvider.get(),
                    sdkComponent.networkClient.get(),
                    sdkComponent.minoTia,
                    deviceUseCases = DeviceUseCase(),
                    rewardsUseCase = useCaseProvider.get(),
                )
            } as T
        }
    })
    // The key keeps this PromoDetailViewModel apart from others in the same ViewModelStoreOwner;
    // later calls with the same key return the stored instance.
    val promoDetailViewModel: PromoDetailViewModel = viewModel<PromoDetailViewModel>(
        key = "promodetails-rewards",
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Like the rewards factory, this ignores modelClass.
                @Suppress("UNCHECKED_CAST")
                return PromoDetailViewModel.Companion.create() as T
            }
        }
    )
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // page.
    val rewardsState: RewardsState by rewardsPageViewModel.state.collectAsStateWithLifecycle()

    // Runs on first composition and again whenever product changes by equality.
    LaunchedEffect(product) {
        rewardsPageViewModel.onAction(RewardsPageAction.ProductLoaded(product))
    }

    // A null deeplink is still sent, so the view model also learns that there is none.
    LaunchedEffect(deeplink) {
        rewardsPageViewModel.onAction(RewardsPageAction.DeeplinkReceived(deeplink))
    }

    LaunchedEffect(defaultTab) {
        // Only DYNASTY and REWARDS_CENTER map to an action; any other tab value sends nothing and
        // leaves the selection to the view model.
        when (defaultTab) {
            RewardPageTabType.DYNASTY -> rewardsPageViewModel.onAction(RewardsPageAction.DynastySelected)
            RewardPageTabType.REWARDS_CENTER -> rewardsPageViewModel.onAction(RewardsPageAction.RewardsCenterSelected)
            else -> Unit
        }
    }

    // As with the deeplink, a null promotionId is forwarded unchanged.
    LaunchedEffect(promotionId) {
        rewardsPageViewModel.onAction(RewardsPageAction.PromotionIdReceived(promotionId))
    }
    // The lambda is rebuilt on each recomposition, so every reader of this delegate reaches the
    // newest onEvent; the view model sees each event before the caller does.
    val updatedonEvent: (RewardEvent) -> Unit by rememberUpdatedState {
        with(rewardsPageViewModel) { onRewardEvent(it) }
        onEvent(it)
    }
    val currentProduct by rememberUpdatedState(product)
    // Collection starts once; rewardsState, the product and the callback are read when each event
    // arrives, so the URL uses the latest baseUrl and the sheet the latest product.
    LaunchEffect {
        // Other, Ignored and Last are matched but dropped.
        rewardsPageViewModel.events.collect {
            when (it) {
                is PromoDetailEvent.OpenUrl -> {
                    (rewardsState.baseUrl + it.path).let { updatedonEvent(RewardEvent.Navigate(it)) }
                    // The Navigate callback fires before the sheet is asked to show. baseUrl and
                    // path are joined by plain concatenation, with no separator added, and
                    // java.net.URL throws MalformedURLException if the joined text has no known
                    // protocol.
                    promoDetailViewModel.dispatch(
                        PromoDetailAction.InvokeShow(
                            (rewardsState.baseUrl + it.path).let(::URL), currentProduct, it.details
                        )
                    )
                }

                is PromoDetailEvent.Dismiss -> {
                    updatedonEvent(RewardEvent.Failed())
                }

                is PromoDetailEvent.Done -> {
                    updatedonEvent(RewardEvent.Done)
                }

                is PromoDetailEvent.ShowError -> {
                    // The error's message is passed on as a ShowMessage without change.
                    updatedonEvent(RewardEvent.ShowMessage(message = it.message))
                }

                is PromoDetailEvent.Other -> {

                }

                is PromoDetailEvent.Ignored -> {

                }

                is PromoDetailEvent.Last -> {

                }
            }
        }
    }
    // Web view events go through updatedonEvent, so they reach both the view model and the caller.
    RewardsScreenContent(
        state = rewardsState,
        onAction = rewardsPageViewModel::onAction,
        onEvent = updatedonEvent,
    )
    // This lambda calls the caller first and the view model second, the reverse of updatedonEvent.
    // It also captures onEvent from the current composition rather than through
    // rememberUpdatedState.
    PromoDetails(onEvent = {
        onEvent(it)
        rewardsPageViewModel.onRewardEvent(it)
    }, rewardsPageViewModel, promoDetailViewModel)
}

/**
 * Everything drawn here comes from state, and user input leaves only as actions or events.
 */
@Composable
private fun RewardsScreenContent(
    state: RewardsState, onAction: (RewardsPageAction) -> Unit, onEvent: (RewardEvent) -> Unit,
) {
    Column(
        modifier = Modifier.background(Color.White, RectangleShape).fillMaxSize()
    ) {
        // The pills are drawn in both branches below, including the error case.
        RewardsNavigationPills(page = state.selectedTab, onAction = onAction)

        when {
            // hasError takes priority over the web view; the error view's retry sends ErrorRetry.
            state.hasError -> {
                RewardsError(page = state.selectedTab, onActionPerformed = {
                    onAction(RewardsPageAction.ErrorRetry)
                })
            }

            else -> {
                // A new key recreates the web view
                key(state.pageKey) {
                    RewardsWebView(state = state, onAction = onAction, onEvent = onEvent)
                }
            }
        }
    }
}

/**
 * Bridges the sheet's own event type to RewardEvent and one rewards action.
 */
@Composable
private fun PromoDetails(
    onEvent: (RewardEvent) -> Unit,
    rewardsPageViewModel: RewardsPageViewModel,
    promoDetailViewModel: PromoDetailViewModel
) {
    PromoDetailBottomSheetModal(viewModel = promoDetailViewModel, onEvent = {
        (it as? PromoDetailBottomSheetEvent.RepositoryEventReceived)?.let {
            when (val i = it.event) {
                is RepositoryEvent.EmptyEvent -> {
                    // An empty repository result is reported as a Dismiss.
                    onEvent(RewardEvent.Dismiss)
                }

                is RepositoryEvent.ErrorEvent -> {
                    onEvent(RewardEvent.Failed())
                }

                is RepositoryEvent.OptedIn, is RepositoryEvent.LoggedOutOptIn, is RepositoryEvent.Redirect -> {
                    // Opt-ins and redirects are handled by the sheet itself.
                }

                is RepositoryEvent.UpdatePromotionsEvent -> {
                    // A promotions update goes to the rewards view model as PromoDetailsDismissed
                    // rather than to the caller.
                    rewardsPageViewModel.onAction(RewardsPageAction.PromoDetailsDismissed)
                }
            }
        }
        onEvent(RewardEvent.Open())
    })
}
