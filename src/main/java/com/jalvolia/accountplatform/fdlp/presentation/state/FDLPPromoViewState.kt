/*
 * The states of the landing page's promo load; the page state starts at IS_LOADING.
 */
package com.jalvolia.accountplatform.fdlp.presentation.state

/** Where the landing page's promo is: still loading (the skeleton shows), loaded, or failed. */
enum class FDLPPromoViewState {
    IS_LOADING,
    SUCCESS,
    ERROR,
}
