package com.jalvolia.marketingplatformsdk.promotion

import androidx.compose.ui.text.font.B_2
import androidx.lifecycle.e_2
import androidx.lifecycle.r_2
import com.jalvolia.marketing.api.PromoOptIn
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketing.impl.MarketingService
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoDispatcher
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoEffects
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoMiddleware
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoReducers
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoRepository
import com.jalvolia.redux.Action
import core.TypedResult
import enhancer.Enhancers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import middleware.Middlewares
import model.Promotion
import store.MiddlewareStore

internal class PromoStore(
    private val marketing: MarketingService,
    private val scope: CoroutineScope,
    repository: PromoRepository,
    effects: PromoEffects,
    reducers: PromoReducers
) : e_2 {

    internal sealed interface StoreAction : Action

    data class State(
        val pageToView: Map<String, Set<String>>,
        val viewToQuery: Map<String, PromoQuery.Params> ,
        val queryToState: Map<PromoQuery.Params, PromoState>,
        val promotions: Map<Int, Promotion>
    )

    sealed interface PromoState {
        object Idle : PromoState
        data class Available(val promotionIds: ArrayList<Int>, val endCard: Promotion.EndCard?) : PromoState
        data class Unavailable(val failureReason: PromoQuery.FailureReason) : PromoState
    }

    // Actions are queued here and dispatched one by one by a single collector.
    private val actions = Channel<StoreAction>()
    val store: MiddlewareStore

    init {
        // Every map starts empty, so observers see Idle and empty promotion lists until actions
        // arrive.
        val initialState = State(
            pageToView = emptyMap(),
            viewToQuery = emptyMap(),
            queryToState = emptyMap(),
            promotions = emptyMap()
        )
        val dispatcher = PromoDispatcher(repository)
        val enhancer = Enhancers.applyMiddleware(Middlewares.of(dispatcher::handleAction))
        // Middleware sends follow-up actions back through the queue rather than dispatching
        // directly, keeping every dispatch on the single collector.
        val middleware = PromoMiddleware(reducers, ::enqueueDispatch)
        store = MiddlewareStore(
            B_2.b(effects, initialState, enhancer, 24),
            middleware
        )
        androidx.lifecycle.B_2.h.f.a(this)
        // A single collector dispatches actions one at a time, so reducers never run concurrently
        // even when actions are enqueued from many coroutines.
        scope.launch {
            actions.receiveAsFlow().collect { action ->
                store.dispatch.invoke(action)
            }
        }
    }

    suspend fun optIn(promotionId: Int, dataZone: String): TypedResult<Unit, PromoOptIn.Failure> {
        val result = marketing.promoOptIn.value.execute(PromoOptIn.Params(promotionId, dataZone))
        return if (result.isSuccess) {
            val success = result.value as PromoOptIn.Success
            // Only refresh promotions that are already known to the store.
            if ((store.delegate.getState() as State).promotions[promotionId] != null) {
                enqueueDispatch(PromotionUpdated(Promotion(success.promotion)))
            }
            TypedResult<Unit, PromoOptIn.Failure>(Unit)
        } else {
            // On failure the result value holds a TypedResult.Failure wrapping the
            // PromoOptIn.Failure, which is rewrapped with a Unit success type.
            val failure = (result.value as TypedResult.Failure).error as PromoOptIn.Failure
            TypedResult<Unit, PromoOptIn.Failure>(TypedResult.Failure(failure))
        }
    }

    override fun o(owner: r_2) {
        // The lifecycle callback is forwarded to the store as an action instead of touching state
        // directly.
        enqueueDispatch(LifecycleChanged)
    }

    fun enqueueDispatch(action: StoreAction) {
        // Each action gets its own coroutine, so callers never suspend on the rendezvous channel;
        // the order in which several pending sends reach the collector is not guaranteed.
        scope.launch {
            actions.send(action)
        }
    }
}
