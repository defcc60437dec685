/*
 * Holds promotion data in a redux store and feeds that store actions through one channel.
 * Construction builds an empty State, installs PromoDispatcher as middleware, subscribes to the
 * process lifecycle and starts a single collector that dispatches queued actions. Callers add
 * actions with enqueueDispatch and read state through flows built on store.stateFlow. They opt in
 * through the marketing service, which may enqueue a PromotionUpdated action.
 */
package com.jalvolia.marketingplatformsdk.promotion

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalvolia.marketing.api.PromoOptIn
import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketing.impl.MarketingService
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoDispatcher
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoEffects
import com.jalvolia.marketingplatformsdk.promotion.redux.PromoRepository
import com.jalvolia.redux.Action
import com.jalvolia.marketing.api.PromoContent
import com.jalvolia.marketing.api.TypedResult
import com.jalvolia.redux.Store
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createMiddleware
import com.jalvolia.redux.createStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import kotlinx.coroutines.flow.Flow

internal class PromoStore(
    private val marketing: MarketingService,
    private val scope: CoroutineScope,
    repository: PromoRepository,
    effects: PromoEffects,
) : DefaultLifecycleObserver {

    internal sealed interface StoreAction : Action

    /**
     * Pages map to view keys, view keys map to query params, params map to their PromoState, and
     * ids map to promotions. Observers reach a view's state through viewToQuery and then
     * queryToState.
     */
    data class State(
        val pageToView: Map<String, Set<String>>,
        val viewToQuery: Map<String, PromoQuery.Params> ,
        val queryToState: Map<PromoQuery.Params, PromoState>,
        val promotions: Map<Int, Promotion>
    )

    sealed interface PromoState {
        object Idle : PromoState
        /**
         * Available holds only ids, and the promotions themselves are looked up in
         * State.promotions, as ObservePromotionsFlow does.
         */
        data class Available(val promotionIds: ArrayList<Int>, val endCard: PromoContent.EndCard?) : PromoState
        data class Unavailable(val failureReason: PromoQuery.FailureReason) : PromoState
    }

    // Actions are queued here and dispatched one by one by a single collector.
    private val actions = Channel<StoreAction>()
    val store: Store<State>

    init {
        val initialState = State(
            pageToView = emptyMap(),
            viewToQuery = emptyMap(),
            queryToState = emptyMap(),
            promotions = emptyMap()
        )
        val dispatcher = PromoDispatcher(repository)
        val enhancer = applyMiddleware(listOf(createMiddleware(dispatcher::handleAction)))
        store = createStore(effects, initialState, enhancer)
        // The androidx addObserver call expects the main thread, so this store must be constructed
        // there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The channel has no buffer, so each send suspends until this collector takes the action.
        // Every action reaches store.dispatch from this one coroutine, one after another.
        scope.launch {
            actions.receiveAsFlow().collect { action ->
                store.dispatch.invoke(action)
            }
        }
    }

    suspend fun optIn(promotionId: Int, dataZone: String): TypedResult<Unit, PromoOptIn.Failure> {
        val result = marketing.promoOptIn.value.execute(PromoOptIn.Params(promotionId, dataZone))
        return if (result.isSuccess) {
            // On success the value is cast to PromoOptIn.Success, and on failure it is cast to
            // TypedResult.Failure. The returned result drops the updated model and keeps only the
            // failure.
            val success = result.value as PromoOptIn.Success
            // Only refresh promotions that are already known to the store.
            if (store.state.promotions[promotionId] != null) {
                enqueueDispatch(PromotionUpdated(Promotion(success.updatedModel)))
            }
            TypedResult<Unit, PromoOptIn.Failure>(Unit)
        } else {
            val failure = (result.value as TypedResult.Failure).error as PromoOptIn.Failure
            TypedResult<Unit, PromoOptIn.Failure>(TypedResult.Failure(failure))
        }
    }

    /**
     * This also runs during addObserver if the process has already started, because a new
     * lifecycle observer receives the events it missed.
     */
    override fun onStart(owner: LifecycleOwner) {
        enqueueDispatch(LifecycleChanged)
    }

    /** The query state of the view [viewKey], on every change of the store. */
    fun observePromoQueryState(viewKey: String): Flow<PromoState> =
        ObservePromoQueryStateFlow(store.stateFlow, viewKey)

    /** The known promotions among [promotionIds], on every change of the store. */
    fun observePromotions(promotionIds: ArrayList<Int>): Flow<List<Promotion>> =
        ObservePromotionsFlow(store.stateFlow, promotionIds)

    /**
     * Launching one coroutine per action keeps callers from suspending on the unbuffered channel.
     * When several actions are launched, the order in which they reach the collector depends on
     * how the scope schedules them.
     */
    fun enqueueDispatch(action: StoreAction) {
        scope.launch {
            actions.send(action)
        }
    }
}
