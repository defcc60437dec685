package com.jalvolia.mobilebase.results

/**
 * The WebView client failed for an unknown reason.
 */
object UnknownError : WebviewError()
