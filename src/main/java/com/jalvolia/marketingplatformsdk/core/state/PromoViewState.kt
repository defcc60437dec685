/*
 * Lifecycle states a promo view moves through while loading content.
 */
package com.jalvolia.marketingplatformsdk.core.state

enum class PromoViewState {
    NOT_MOUNTED,
    IS_LOADING,
    SUCCESS,
    ERROR
}
