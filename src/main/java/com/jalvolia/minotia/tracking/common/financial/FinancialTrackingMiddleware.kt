/*
 * Passes each action on with next, dispatches a FinancialEvent for either of the two deposit
 * actions, and returns next's result.
 */
package com.jalvolia.minotia.tracking.common.financial

import com.jalvolia.redux.createMiddleware
import com.jalvolia.minotia.tracking.common.financial.FinancialEvent
import com.minotia.finplat.contracts.QuickDepositSuccessAction
import com.minotia.finplat.contracts.RedirectSecureDepositAction

fun createFinancialTrackingMiddleware() =
    createMiddleware<Any?> { store, next, action ->
        val result = next(action)
        val dispatch = store.dispatch

        when (action) {
            is RedirectSecureDepositAction ->
                dispatch(FinancialEvent(FinancialEventAction.REDIRECT_SECURE_DEPOSIT))
            is QuickDepositSuccessAction ->
                dispatch(FinancialEvent(FinancialEventAction.QUICK_DEPOSIT_SUCCESSFUL))
        }

        // Unlike the sibling middlewares, this hands back whatever next returned rather than the
        // incoming action.
        result
    }
