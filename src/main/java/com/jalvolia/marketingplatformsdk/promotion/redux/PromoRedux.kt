/*
 * Runs the promotion store's fetch loop. PromoDispatcher works as middleware: it lets each action
 * reach the reducer first, then starts fetches through the repository and hands it a callback that
 * dispatches results back to the store. PromoEffects folds those results into State, which holds
 * viewToQuery, queryToState and one promotions map by id that all queries share. A view's query
 * must be set by a PromoQueryAction before refreshes or lifecycle changes can re-run it.
 */
package com.jalvolia.marketingplatformsdk.promotion.redux

import com.jalvolia.marketing.api.PromoQuery
import com.jalvolia.marketing.api.TypedResult
import com.jalvolia.marketingplatformsdk.promocarousel.domain.model.Promotion
import com.jalvolia.marketingplatformsdk.promotion.LifecycleChanged
import com.jalvolia.marketingplatformsdk.promotion.PromoPageResults
import com.jalvolia.marketingplatformsdk.promotion.PromoQueryAction
import com.jalvolia.marketingplatformsdk.promotion.PromoStore
import com.jalvolia.marketingplatformsdk.promotion.PromoViewRefresh
import com.jalvolia.marketingplatformsdk.promotion.PromoViewResult
import com.jalvolia.marketingplatformsdk.promotion.PromotionUpdated
import com.jalvolia.marketingplatformsdk.promotion.RefreshPromotions
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store

/** Makes a new query each time the store fetches. */
fun interface PromoQueries {
    fun create(): PromoQuery
}

/** Where the promotion store gets its promotions. */
internal typealias PromoRepository = PromoStoreProcessor

/**
 * The promotion store's middleware: after an action is reduced, the fetches it asks for start;
 * their results come back as [PromoViewResult].
 */
internal class PromoDispatcher(private val repository: PromoRepository) {
    fun handleAction(store: Store<PromoStore.State>, next: (Action) -> Unit, action: Action) {
        next(action)
        val dispatch: (Any) -> Unit = { store.dispatch(it as Action) }
        // Read after next, so it already includes the action just reduced. A PromoViewRefresh for
        // a view key with no entry fetches nothing, while RefreshPromotions with three views
        // starts three fetches.
        val viewToQuery = store.state.viewToQuery
        when (action) {
            is PromoQueryAction -> repository.fetchView(action.query, dispatch, action.viewKey)
            is PromoViewRefresh ->
                viewToQuery[action.viewKey]?.let { repository.fetchView(it, dispatch, action.viewKey) }
            is RefreshPromotions, is LifecycleChanged ->
                viewToQuery.forEach { (viewKey, query) -> repository.fetchView(query, dispatch, viewKey) }
            else -> Unit
        }
    }
}

/**
 * The promotion store's reducer: which query each view runs, where each query stands and the
 * promotions the queries returned, by id.
 */
internal class PromoEffects : (PromoStore.State, Action) -> PromoStore.State {
    /**
     * PromoPageResults applies results one at a time in the map's order. When two queries return
     * the same promotion id, the later query's copy is the one kept.
     */
    override fun invoke(state: PromoStore.State, action: Action): PromoStore.State = when (action) {
        // A new query starts Idle; a refresh keeps what the view shows until its result arrives.
        is PromoQueryAction -> state.copy(
            viewToQuery = state.viewToQuery + (action.viewKey to action.query),
            queryToState = state.queryToState + (action.query to PromoStore.PromoState.Idle),
        )
        is PromoViewResult -> state.withResult(action.queryParams, action.queryResult)
        is PromoPageResults -> action.results.entries.fold(state) { result, (query, queryResult) ->
            result.withResult(query, queryResult)
        }
        is PromotionUpdated -> state.copy(promotions = state.promotions + (action.promotion.id to action.promotion))
        else -> state
    }

    /**
     * A failure marks only this query Unavailable with its reason. Promotions stored by earlier
     * successes stay in the map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun PromoStore.State.withResult(
        query: PromoQuery.Params,
        result: TypedResult<PromoQuery.Response?, PromoQuery.FailureReason>,
    ): PromoStore.State {
        if (!result.isSuccess) {
            val reason = (result.value as TypedResult.Failure).error as PromoQuery.FailureReason
            return copy(queryToState = queryToState + (query to PromoStore.PromoState.Unavailable(reason)))
        }
        // A null response still counts as success: the query becomes Available with no ids and a
        // null end card.
        val response = result.value as PromoQuery.Response?
        val promos = response?.promos.orEmpty().map(::Promotion)
        // Example: promos with ids 7 and 3 give Available([7, 3], endCard) and add both to
        // promotions, replacing any copies already held under those ids.
        return copy(
            promotions = promotions + promos.associateBy { it.id },
            queryToState = queryToState + (query to PromoStore.PromoState.Available(ArrayList(promos.map { it.id }), response?.endCard)),
        )
    }
}
