package com.minotia.webview.state

import com.jalvolia.redux.Action

/** Asks the HTTP tracking middleware to track [data]. */
data class HttpTrackingAction(val data: HttpEvent) : Action
