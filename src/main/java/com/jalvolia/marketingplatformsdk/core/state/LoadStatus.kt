/*
 * Records a promotions view's load status and maps it onto the view state its host sees.
 */
package com.jalvolia.marketingplatformsdk.core.state

/** Where loading a promotions view stands. */
enum class LoadStatus {
    IS_LOADING,
    IS_SUCCESS,
    IS_EMPTY,
    IS_ERROR;

    fun toViewState(): PromoViewState = when (this) {
        IS_LOADING -> PromoViewState.IS_LOADING
        IS_SUCCESS -> PromoViewState.SUCCESS
        // An empty result counts as not mounted, so the host can drop the view's space.
        IS_EMPTY -> PromoViewState.NOT_MOUNTED
        IS_ERROR -> PromoViewState.ERROR
    }
}
