package com.minotia.webview.viewmodel

import com.jalvolia.minotia.cookies.CookieStore
import com.jalvolia.minotia.tracking.TrackingCoordinator
import com.minotia.webview.dkjsbridge.DkJsBridge
import com.minotia.webview.state.WebViewDependencies
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The web view of the bottom sheet: its own page, store and bridge, so a sheet opened over the
 * in-app web view leaves that page as it was.
 */
@HiltViewModel
class WebViewSheetViewModel @Inject constructor(
    factory: WebViewDependencies,
    trackingCoordinator: TrackingCoordinator,
    jsBridge: DkJsBridge,
    cookieRepository: CookieStore,
) : WebViewViewModel(factory, trackingCoordinator, jsBridge, cookieRepository)
