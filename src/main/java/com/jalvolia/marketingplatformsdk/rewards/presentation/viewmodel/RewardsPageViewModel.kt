/*
 * Runs the rewards page as a redux store. Actions from the host, the web view, the repository's
 * bridge handlers and session changes go through the tracking and side-effect middlewares to
 * reduce. The side effects call next first, so they read the new state; they then load tab paths,
 * forward bridge messages to the repository, dispatch tracking actions and emit PromoDetailEvents.
 * Their own dispatches go back through store.dispatch. Loads run in viewModelScope, so they stop
 * when the view model is cleared.
 */
package com.jalvolia.marketingplatformsdk.rewards.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.marketingplatformsdk.core.product.Product
import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.marketingplatformsdk.rewards.RewardEvent
import com.jalvolia.marketingplatformsdk.rewards.data.repository.DefaultRewardsPageRepository
import com.jalvolia.marketingplatformsdk.rewards.di.DeviceUseCase
import com.jalvolia.marketingplatformsdk.rewards.di.RewardsUseCase
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardPageAction
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardPageLoadError
import com.jalvolia.marketingplatformsdk.rewards.presentation.action.RewardsPageAction
import com.jalvolia.marketingplatformsdk.rewards.presentation.event.PromoDetailEvent
import com.jalvolia.marketingplatformsdk.rewards.presentation.middleware.RewardsPageTrackingInvoker
import com.jalvolia.marketingplatformsdk.rewards.state.RewardPageTabType
import com.jalvolia.marketingplatformsdk.rewards.state.RewardsState
import com.jalvolia.marketingplatformsdk.sdk.MarketingAppInfo
import com.jalvolia.marketingplatformsdk.sdk.MarketingConfiguration
import com.jalvolia.marketingplatformsdk.sdk.MarketingDeviceInfo
import com.jalvolia.marketingplatformsdk.sdk.MarketingHost
import com.jalvolia.marketingplatformsdk.sdk.MarketingSettings
import com.jalvolia.networking.NetworkingClient
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The rewards page: loads where each tab's page is from the rewards API once the product is
 * known (an error state while that fails, until retried), keeps the selected tab, turns the
 * page's bridge messages into [events] for the page, and tracks what happens.
 */
internal class RewardsPageViewModel(
    appInfo: MarketingAppInfo,
    deviceInfo: MarketingDeviceInfo,
    sessionFlow: Flow<Boolean>,
    private val settingsFlow: Flow<MarketingSettings>,
    private val configuration: MarketingConfiguration,
    private val promotions: PromoStore,
    private val repository: DefaultRewardsPageRepository,
    private val networkClient: NetworkingClient,
    private val minoTia: MarketingHost,
    deviceUseCases: DeviceUseCase,
    private val rewardsUseCase: RewardsUseCase,
) : ViewModel() {

    /**
     * Tracking is listed first among the middlewares.
     */
    private val tracking = RewardsPageTrackingInvoker(minoTia.trackingManager)

    /**
     * The user agent is computed once, here; the product, tab paths and base URL arrive later by
     * action.
     */
    private val store: Store<RewardsState> = createStore(
        ::reduce,
        RewardsState(userAgent = deviceUseCases.userAgent(appInfo, deviceInfo)),
        applyMiddleware(
            listOf(
                @Suppress("UNCHECKED_CAST")
                createMiddleware { store, next, action -> tracking(store as Store<Any>, next, action) },
                createMiddleware(::sideEffects),
            ),
        ),
    )

    val state: StateFlow<RewardsState> = store.stateFlow

    /**
     * There is no replay: events emitted while the page is not collecting are lost, and tryEmit
     * drops them once all 16 slots are full.
     */
    private val _events = MutableSharedFlow<PromoDetailEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<PromoDetailEvent> = _events

    init {
        // Bridge actions the repository emits enter the store like any other action.
        viewModelScope.launch { repository.actions.collect { onAction(it) } }
        // drop(1) skips the first session value. Every later value, even a repeat, dispatches
        // SessionChanged.
        viewModelScope.launch { sessionFlow.drop(1).collect { onAction(RewardsPageAction.SessionChanged) } }
    }

    fun onAction(action: RewardsPageAction) {
        store.dispatch(action)
    }

    /** The page's events pass here first: an opened promotion is tracked. */
    fun onRewardEvent(event: RewardEvent) {
        // Only Navigate is acted on, as a PromoDetailOpen tracking action carrying its URL.
        if (event is RewardEvent.Navigate) store.dispatch(RewardPageAction.PromoDetailOpen(event.url))
    }

    /**
     * Fetches the tab paths for product, takes the web base URL from the first settings value,
     * then dispatches PageLoaded or LoadFailed. Each call launches its own coroutine, so a retry
     * during a running load gives two loads whose results are dispatched in the order they finish.
     */
    private fun load(product: Product) {
        viewModelScope.launch {
            val action = try {
                val response = repository.pages(networkClient, minoTia.apiHost, product, configuration.siteExperience())
                RewardsPageAction.PageLoaded(settingsFlow.first().webBaseUrl, rewardsUseCase.tabPaths(response))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                RewardsPageAction.LoadFailed(e)
            }
            store.dispatch(action)
        }
    }

    /**
     * Runs after the reducer, so state already reflects action. For example, on ErrorRetry
     * state.product is the product that ProductLoaded stored.
     */
    private fun sideEffects(store: Store<RewardsState>, next: (Action) -> Unit, action: Action) {
        next(action)
        val state = store.state
        when (action) {
            is RewardsPageAction.ProductLoaded -> load(action.product)
            is RewardsPageAction.ErrorRetry -> {
                // The tracking action is sent first, then the reload. If no product has been
                // loaded yet, only the tracking action happens.
                store.dispatch(RewardPageAction.Refresh)
                state.product?.let(::load)
            }
            is RewardsPageAction.LoadFailed -> store.dispatch(RewardPageAction.LoadError(RewardPageLoadError(action.exception)))
            is RewardsPageAction.BridgeMessage -> repository.receive(action.name, action.payload)
            is RewardsPageAction.PageShown -> store.dispatch(RewardPageAction.MicroFrontEndLoaded(action.url))
            is RewardsPageAction.PillTapped -> store.dispatch(
                if (action.tab == RewardPageTabType.DYNASTY) RewardPageAction.DynastyNavPillTapped else RewardPageAction.RewardCenterNavPillTapped,
            )
            is RewardsPageAction.DeeplinkReceived -> action.deeplink?.let {
                // The promotion id sent is whatever PromotionIdReceived stored earlier, possibly
                // null; a null deeplink sends nothing.
                store.dispatch(RewardPageAction.RedirectAction(state.promotionId, it))
            }
            is RewardsPageAction.PromotionIdReceived -> action.promotionId?.let { id ->
                // The promotion comes from those the promotions store has loaded.
                val promotion = promotions.store.state.promotions[id.toInt()]
                // Example: id 42 opens promotions/42 if the promotions store holds that promotion;
                // an id it does not hold yields Dismiss.
                _events.tryEmit(if (promotion != null) PromoDetailEvent.OpenUrl("promotions/$id", promotion) else PromoDetailEvent.Dismiss)
            }
            is RewardsPageAction.ButtonRedirect -> {
                store.dispatch(RewardPageAction.ButtonRedirect(action.value))
                // The tracking action is sent either way; a null value gives Ignored and any other
                // value gives Last.
                _events.tryEmit(if (action.value == null) PromoDetailEvent.Ignored else PromoDetailEvent.Last)
            }
            is RewardsPageAction.LaunchNativeDailyRewardsGame -> _events.tryEmit(PromoDetailEvent.Other)
            is RewardsPageAction.DynastyCrownsRedeemed -> {
                store.dispatch(RewardPageAction.CrownsRedeemed(state.url.orEmpty()))
                _events.tryEmit(PromoDetailEvent.Done)
            }
            is RewardsPageAction.PromotionOptedIn -> store.dispatch(RewardPageAction.OptIn(state.promotionId))
            is RewardsPageAction.UpdatePromotions -> store.dispatch(RewardPageAction.PromotionRefresh)
            is RewardsPageAction.ErrorOccurred -> _events.tryEmit(PromoDetailEvent.ShowError(action.exception.message ?: "Something went wrong"))
            else -> Unit
        }
    }

    /**
     * pageKey is a counter that ErrorRetry, SessionChanged and PromoDetailsDismissed each raise by
     * one (0 becomes 1). SessionChanged does not fetch the tab paths again. PageLoaded and
     * ErrorRetry clear hasError, and LoadFailed sets it.
     */
    private fun reduce(state: RewardsState, action: Action): RewardsState = when (action) {
        is RewardsPageAction.ProductLoaded -> state.copy(product = action.product)
        is RewardsPageAction.DeeplinkReceived -> state.copy(deeplink = action.deeplink)
        is RewardsPageAction.PromotionIdReceived -> state.copy(promotionId = action.promotionId)
        is RewardsPageAction.RewardsCenterSelected -> state.copy(selectedTab = RewardPageTabType.REWARDS_CENTER)
        is RewardsPageAction.DynastySelected -> state.copy(selectedTab = RewardPageTabType.DYNASTY)
        is RewardsPageAction.PillTapped -> state.copy(selectedTab = action.tab)
        is RewardsPageAction.PageLoaded -> state.copy(baseUrl = action.baseUrl, tabPaths = action.tabPaths, hasError = false)
        is RewardsPageAction.LoadFailed -> state.copy(hasError = true)
        is RewardsPageAction.ErrorRetry -> state.copy(hasError = false, pageKey = state.pageKey + 1)
        // A new web view shows what changed: the user who is signed in, or a promotion opted into.
        is RewardsPageAction.SessionChanged, is RewardsPageAction.PromoDetailsDismissed -> state.copy(pageKey = state.pageKey + 1)
        else -> state
    }
}
