package com.jalvolia.marketingplatformsdk.promotion.redux

import com.jalvolia.redux.createMiddleware

/**
 * Pass-through middleware that forwards every action unchanged.
 */
internal object PromoStoreTrackingMiddleware {

    /**
     * Forwards each action to next without reading the store or changing the action.
     */
    operator fun invoke() = createMiddleware { _, next, action ->
        next(action)
    }
}
