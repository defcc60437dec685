/*
 * Drives a promotion carousel's state for one view key. Actions from the UI go through a store
 * built from CarouselReducer, the supplied middleware and postware, and the resulting state is
 * exposed as state. On creation it asks PromoStore to query promotions when the initial context
 * carries a query, then follows the query state for viewKey and turns each change into carousel
 * actions. postware turns certain actions into side work: re-querying, opt-in calls, refreshes and
 * one-off effects on effectsFlow. Opt-in outcomes come back as dispatched actions, so postware
 * handles both the request and its result.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel

import com.jalvolia.marketingplatformsdk.core.analytics.AnalyticsProperties
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.marketing.api.PromoOptIn
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketingplatformsdk.core.event.PromoOptEffect
import com.jalvolia.marketingplatformsdk.core.state.LoadStatus
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.marketingplatformsdk.promocarousel.redux.CarouselReducer
import com.jalvolia.marketingplatformsdk.promotion.PromoContext
import com.jalvolia.marketingplatformsdk.promotion.PromoContext.PromoContextWithQuery
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.PromoList
import com.jalvolia.marketingplatformsdk.promotion.PromoQueryAction
import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.marketingplatformsdk.promotion.PromoViewRefresh
import com.jalvolia.marketingplatformsdk.redux.createStore
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import kotlin.coroutines.CoroutineContext as ExecutionContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CarouselViewModel(
    initialPromoContext: PromoContext,
    middleware: (Store<CarouselPromo.State>) -> ((Action) -> Unit) -> (Action) -> Unit,
    private val promoStore: PromoStore,
    private val viewKey: String,
    private val coroutineContext: ExecutionContext,
) : ViewModel() {

    /**
     * Created with no replay and no buffer, so emit waits for subscribers, and an effect emitted
     * while nothing collects effectsFlow is lost rather than kept for later.
     */
    private val effects = MutableSharedFlow<PromoOptEffect>()
    val effectsFlow: SharedFlow<PromoOptEffect> = effects.asSharedFlow()

    /**
     * Starts in IS_LOADING with an empty promotion list, before any query result arrives. postware
     * receives the old state, the new state and the action for each dispatch.
     */
    private val store = createStore(
        createStore(
            CarouselReducer(),
            CarouselPromo.State(
                context = initialPromoContext,
                loadStatus = LoadStatus.IS_LOADING,
                promos = PromoList(emptyList(), null)
            ),
            applyMiddleware(listOf(middleware)),
        ),
        ::postware
    )
    val state = store.stateFlow

    /**
     * Every action, including those the view model dispatches itself, goes through the same store,
     * so the middleware and postware see them all.
     */
    fun dispatch(action: CarouselAction) {
        store.dispatch(action)
    }

    init {
        // A context without a query starts no load, and the state stays IS_LOADING until the query
        // state below says otherwise.
        if (initialPromoContext is PromoContextWithQuery) {
            loadPromotions(initialPromoContext)
        }

        viewModelScope.launch {
            // collectLatest cancels the block for the previous query state when a new one arrives.
            // This is what ends the inner promotions collection, which would otherwise keep
            // running.
            promoStore.observePromoQueryState(viewKey)
                .collectLatest { queryState ->
                    when (queryState) {
                        PromoStore.PromoState.Idle -> {
                            // Idle is reported as loading, not as empty.
                            dispatch(CarouselAction.LoadingStarted)
                        }

                        is PromoStore.PromoState.Unavailable -> {
                            dispatch(
                                CarouselAction.QueryFailed(
                                    queryState.failureReason.message,
                                    queryState.failureReason
                                )
                            )
                        }

                        is PromoStore.PromoState.Available -> {
                            // The collector gets this view model and the end card of this query
                            // state; it is replaced whenever the query state changes.
                            promoStore.observePromotions(queryState.promotionIds)
                                .collect(PromotionsCollector(this@CarouselViewModel, queryState.endCard))
                        }

                    }
                }
        }
    }

    /**
     * Results are not returned here; they arrive through observePromoQueryState for the same
     * viewKey. Filters are always null, and promotionCount comes from the context's limit.
     */
    fun loadPromotions(context: PromoContextWithQuery) {
        val query = PromoQuery.Params(
            productName = context.product.productName,
            zoneName = context.zone,
            filters = null,
            promotionCount = context.limit
        )
        // Query for promotions under this view's key.
        promoStore.enqueueDispatch(
            PromoQueryAction(
                viewKey = viewKey,
                query = query
            )
        )
    }

    private fun handlePromotionOptIn(
        promotionId: Int,
        zone: String,
        redirectUrl: String?,
        analyticsProperties: AnalyticsProperties?,
    ) {
        // The opt-in result is turned into OptInSucceeded or OptInFailed and dispatched, so
        // postware emits the effect for it.
        viewModelScope.launch {
            promoStore.optIn(promotionId, zone).onSuccess {
                dispatch(CarouselAction.OptInSucceeded(promotionId, redirectUrl, analyticsProperties))
            }.onFailure { opt ->
                dispatch(CarouselAction.OptInFailed(opt, analyticsProperties))
            }
        }
    }

    private fun postware(
        oldState: CarouselPromo.State,
        newState: CarouselPromo.State,
        action: Action
    ) {
        when {
            // Re-dispatching an equal context starts no new query. A changed context without a
            // query starts none either.
            action is CarouselAction.ContextChanged && action.context != oldState.context -> {
                if (action.context is PromoContextWithQuery) {
                    loadPromotions(action.context)
                }
            }

            action is CarouselAction.OptInRequested -> with(newState.context) {
                // Only a context with a query names the zone the promotion was shown in.
                val zone = (this as? PromoContextWithQuery)?.zone.orEmpty()
                // The redirect URL is null when the promotion has no action button.
                handlePromotionOptIn(
                    action.promo.id,
                    zone,
                    action.promo.actionButton?.nativeRedirectUrl,
                    action.analyticsProperties
                )
            }

            action is CarouselAction.OptInSucceeded -> {
                // emit suspends, and postware does not, so each effect is emitted from its own
                // coroutine.
                viewModelScope.launch {
                    effects.emit(PromoOptEffect.Success(action.promotionId, action.redirectUrl))
                }
            }

            action is CarouselAction.OptInFailed -> {
                viewModelScope.launch {
                    // For example, UnauthorizedReason becomes RequiresAuth carrying the failure's
                    // promotionId and zone, and any throwable that is not a PromoOptIn.Failure
                    // becomes UnknownError.
                    val effect = when (val cause = action.throwable) {
                        is PromoOptIn.Failure ->
                            cause.reason.let {
                                // Unavailable (archived) and ineligible promotions trigger a
                                // refresh so the list drops or updates them. Paused and
                                // unauthorized leave the list as is.
                                if (it == PromoOptIn.Reason.ArchivedReason) {
                                    // The Refresh goes back through the store before the effect is
                                    // emitted, so the refresh is requested first.
                                    dispatch(CarouselAction.Refresh)
                                    PromoOptEffect.Failed.Unavailable
                                } else if (it == PromoOptIn.Reason.IneligibleReason) {
                                    dispatch(CarouselAction.Refresh)
                                    PromoOptEffect.Failed.Ineligible
                                } else if (it == PromoOptIn.Reason.PausedReason) {
                                    PromoOptEffect.Failed.Paused
                                } else if (it == PromoOptIn.Reason.UnauthorizedReason) {
                                    PromoOptEffect.RequiresAuth(
                                        promotionId = cause.promotionId,
                                        zone = cause.zone
                                    )
                                } else {
                                    PromoOptEffect.Failed.UnknownError
                                }
                            }

                        else -> PromoOptEffect.Failed.UnknownError
                    }
                    effects.emit(effect)
                }
            }

            action is CarouselAction.Refresh -> {
                // The refresh is keyed by viewKey, so new results reach this view through the
                // query state observed at creation.
                promoStore.enqueueDispatch(PromoViewRefresh(viewKey = viewKey))
            }
        }
    }
}
