/*
 * A pure reducer for carousel state that changes only the load status, the promotions and the
 * context, and returns any other action's state unchanged.
 */
package com.jalvolia.marketingplatformsdk.promocarousel.redux

import com.jalvolia.marketingplatformsdk.core.state.LoadStatus
import com.jalvolia.marketingplatformsdk.promocarousel.CarouselPromo
import com.jalvolia.marketingplatformsdk.promocarousel.presentation.viewmodel.CarouselAction
import com.jalvolia.redux.Action

/** The carousel's state: its context, its promotions and where loading them stands. */
internal class CarouselReducer : (CarouselPromo.State, Action) -> CarouselPromo.State {
    /**
     * LoadingStarted sets loading, and a following SetPromos sets success or empty. QueryFailed
     * sets error but keeps the previous promos, because only SetPromos replaces them.
     */
    override fun invoke(state: CarouselPromo.State, action: Action): CarouselPromo.State = when (action) {
        is CarouselAction.LoadingStarted -> state.copy(loadStatus = LoadStatus.IS_LOADING)
        is CarouselAction.QueryFailed -> state.copy(loadStatus = LoadStatus.IS_ERROR)
        // A query that returns no promotions leaves the carousel empty, which hides it.
        is CarouselAction.SetPromos -> state.copy(
            promos = action.promos,
            loadStatus = if (action.promos.promotions.isEmpty()) LoadStatus.IS_EMPTY else LoadStatus.IS_SUCCESS
        )
        is CarouselAction.ContextChanged -> state.copy(context = action.context)
        else -> state
    }
}
