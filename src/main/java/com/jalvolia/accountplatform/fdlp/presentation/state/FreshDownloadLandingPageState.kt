/*
 * Immutable UI state of the landing page. Its derived properties are recomputed on each read, so a
 * copy with a new useAuthEntry, loading or operator value updates them too.
 */
package com.jalvolia.accountplatform.fdlp.presentation.state

import com.jalvolia.accountplatform.core.model.APOperator

/**
 * The landing page: whose it is ([operator]), whether it offers the single auth-entry button, the
 * promo text once loaded, and whether an authentication is under way ([loading]).
 */
data class FreshDownloadLandingPageState(
    val operator: APOperator = APOperator.JalvoLia,
    val useAuthEntry: Boolean = false,
    val promo: String? = null,
    val fdlpViewState: FDLPPromoViewState = FDLPPromoViewState.IS_LOADING,
    val loading: Boolean = false,
) {
    val showSingleAuthButton: Boolean get() = useAuthEntry

    val areButtonsEnabled: Boolean get() = !loading

    /** The product named on the login button. */
    val loginProductText: String
        get() = when (operator) {
            // The two named operators have fixed labels; any other operator shows its own value.
            APOperator.JalvoLia -> "Sportsbook"
            APOperator.GoldenNugget -> "Casino"
            is APOperator.Other -> operator.value
        }
}
