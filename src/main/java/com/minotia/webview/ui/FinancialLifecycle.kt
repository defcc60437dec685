/*
 * Ties the deposit screen's store to the screen's lifecycle: an observer dispatches the store's
 * actions, and an effect result removes that observer.
 */
package com.minotia.webview.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.minotia.webview.state.FinancialAction
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.viewmodel.FinancialViewModel

/**
 * Opens the page of [webviewType] when the screen is created; when the screen comes back (from
 * the bank sign-in's Custom Tab, through the redirect activities) the page goes on to choosing the
 * account.
 */
class FinancialLifecycleObserver(
    private val viewModel: FinancialViewModel,
    private val webviewType: FinancialWebviewType,
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        viewModel.store.dispatch(FinancialAction.OpenWebview(webviewType))
    }

    /**
     * onResume also follows onCreate on the first start, so this action is dispatched then too,
     * not only on return.
     */
    override fun onResume(owner: LifecycleOwner) {
        viewModel.store.dispatch(FinancialAction.ProceedToChooseAccount)
    }
}

/** Stops [observer] when the deposit screen leaves the composition. */
class FinancialLifecycleEffectResult(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Without removal the owner would keep the observer, and through it the view model, after the
     * screen is gone.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
