/*
 * Turns local session-expiry broadcasts into a Compose state change.
 */
package com.jalvolia.minotia.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

class SessionExpiredReceiver(private val isSessionExpired: MutableState<Boolean>): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val receivedDashboardAuthToken = intent.getBooleanExtra("session_expire", false)
        // Copies the extra as is: a broadcast lacking "session_expire" sets false and hides an
        // open dialog.
        isSessionExpired.value = receivedDashboardAuthToken
    }
}
