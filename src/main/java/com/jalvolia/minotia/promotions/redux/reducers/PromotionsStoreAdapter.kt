/*
 * Reduces the promotions state by handling four actions itself and handing every other action to
 * the session reducer, so each action is applied by exactly one of the two. A load replaces both
 * zone maps whole, and the loading and opt-in flags are set straight from their actions.
 */
package com.jalvolia.minotia.promotions.redux.reducers

import com.jalvolia.minotia.promotions.state.OptInFinished
import com.jalvolia.minotia.promotions.state.OptInOpening
import com.jalvolia.minotia.promotions.state.PromotionsEnvironment
import com.jalvolia.minotia.promotions.state.PromotionsLoaded
import com.jalvolia.minotia.promotions.state.PromotionsState
import com.jalvolia.minotia.promotions.state.SetLoadingAction
import com.jalvolia.redux.Action
import java.util.Date

/**
 * The promotions store's reducer: the loaded promotions and the loading and opt-in flags here,
 * the session and pending action in [PromotionsReducerLambda].
 */
internal class PromotionsStoreAdapter(environment: PromotionsEnvironment) : (PromotionsState, Action) -> PromotionsState {
    /**
     * Built once for each adapter, from the same environment the adapter was given.
     */
    private val sessionReducer = PromotionsReducerLambda(environment)

    /**
     * lastFetch is the device clock at the moment the reducer runs, not the time the query was
     * sent.
     */
    override fun invoke(state: PromotionsState, action: Action): PromotionsState = when (action) {
        is PromotionsLoaded -> state.copy(
            inlinePromos = action.inlinePromotions,
            straplines = action.straplinePromotions,
            lastFetch = Date(),
        )
        is SetLoadingAction -> state.copy(isLoading = action.isLoading)
        is OptInOpening -> state.copy(isOptingIn = true)
        is OptInFinished -> state.copy(isOptingIn = false)
        else -> sessionReducer(state, action)
    }
}
