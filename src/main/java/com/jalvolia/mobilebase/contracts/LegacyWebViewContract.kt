/*
 * The interface name is the window property through which the page reaches the object.
 */
package com.jalvolia.mobilebase.contracts

/**
 * A JavaScript interface older pages call directly (window.[interfaceName].method(...)) instead of
 * posting bridge messages; its methods are annotated with @JavascriptInterface.
 */
interface LegacyWebViewContract {
    val interfaceName: String
}
