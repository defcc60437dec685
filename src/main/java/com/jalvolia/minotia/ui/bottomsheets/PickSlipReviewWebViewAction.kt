/*
 * Tooltip link callback that first passes the URL to the navigation callback. It then dispatches
 * WebViewOpenedFromToolTip to the view model's store.
 */
package com.jalvolia.minotia.ui.bottomsheets

import a6.PickExperienceEvent

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

class PickSlipReviewWebViewAction(
    private val viewModel: PickExperienceViewModel,
    private val onNavigateToWebView: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(url: String) {
        onNavigateToWebView(url)
        // If onNavigateToWebView throws, this event is never dispatched.
        viewModel.store.dispatch(PickExperienceEvent.WebViewOpenedFromToolTip)
    }
}
