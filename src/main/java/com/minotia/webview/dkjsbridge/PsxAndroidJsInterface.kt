/*
 * Exposes two JavaScript-callable methods that forward directly to callbacks given at
 * construction; both callbacks default to doing nothing, so an unset action is ignored.
 */
package com.minotia.webview.dkjsbridge

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

@Keep
class PsxAndroidJsInterface(
    private val completeOnboarding: () -> Unit = { },
    private val openEditPicks: () -> Unit = { }
) {

    companion object {
        const val NAME = "PsxAndroidJsInterface"
    }

    @JavascriptInterface
    fun onboardingCompleted() {
        completeOnboarding()
    }

    @JavascriptInterface
    fun editPicks() {
        openEditPicks()
    }
}
