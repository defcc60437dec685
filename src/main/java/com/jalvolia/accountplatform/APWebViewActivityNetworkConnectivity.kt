/*
 * Gives the user feedback on connectivity changes in the web-view activity: a Disconnected state
 * shows a short toast with the network-disconnect message, and every other state does nothing.
 */
package com.jalvolia.accountplatform

import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import com.jalvolia.accountplatform.contracts.ConnectivityState
import com.jalvolia.accountplatform.contracts.ConnectivityState.Disconnected
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun APWebViewActivity.handleConnectivityState(connectivityState: ConnectivityState) {
    // Toasts must be shown from the main thread, so this may be called from any dispatcher.
    withContext(Dispatchers.Main) {
        when (connectivityState) {
                Disconnected -> {
                    Toast.makeText(
                        applicationContext,
                        applicationContext.getString(R.string.network_disconnect_message),
                        LENGTH_SHORT
                    ).show()
                }
                else -> { }
        }
    }
}
