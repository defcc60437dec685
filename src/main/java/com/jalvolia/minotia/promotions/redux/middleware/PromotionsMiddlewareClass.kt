/*
 * Wires the promotions store's side effects. Each action first goes down the chain through next,
 * so the reducer has already applied it, and only then does a refresh or a button press start a
 * call. LoggingMiddleware writes every action to the debug log and then passes it on.
 */
package com.jalvolia.minotia.promotions.redux.middleware

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.promotions.api.BlitzService
import com.jalvolia.minotia.promotions.state.ActionButtonClickAction
import com.jalvolia.minotia.promotions.state.PromotionsState
import com.jalvolia.minotia.promotions.state.RefreshPromotionsAction
import com.jalvolia.redux.Middleware
import com.jalvolia.redux.createMiddleware
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus

/**
 * Starts the promotions calls once an action is reduced: a refresh queries every zone, a
 * promotion's button opts in.
 */
internal class PromotionsMiddleware(
    private val blitzService: BlitzService,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    private val siteExperience: () -> String,
) {
    /**
     * Calls started from this scope run on the given dispatcher but share the given scope's job,
     * so cancelling that scope stops them too.
     */
    private val scope = scope + dispatcher

    fun toMiddleware(): Middleware<PromotionsState> = createMiddleware { store, next, action ->
        next(action)
        // Every other action reaches the reducer and starts no call.
        when (action) {
            is RefreshPromotionsAction -> scope.fetchPromotions(blitzService, siteExperience, store)
            is ActionButtonClickAction -> scope.optIntoPromotion(action, blitzService, store)
            else -> Unit
        }
    }
}

/** Logs every action the store is sent. */
internal class LoggingMiddleware {
    fun <S> toMiddleware(): Middleware<S> = createMiddleware { _, next, action ->
        DkLog.debug("PromotionsStore", action.toString(), null)
        // The action is logged before next, so the entry appears before any state change the
        // action causes.
        next(action)
    }
}
