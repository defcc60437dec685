/*
 * Enumerates the two top-bar navigation options: NAVIGATE_BACK and CLOSE.
 */
package com.minotia.webview.ui

enum class TopBarNavigationStrategy {
    NAVIGATE_BACK,
    CLOSE,
}
