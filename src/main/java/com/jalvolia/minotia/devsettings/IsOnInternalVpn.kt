package com.jalvolia.minotia.devsettings

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Determines if the current user is connected to the internal VPN by checking whether
 * the internal test host answers with HTTP 200.
 */
@Suppress("BlockingMethodInNonBlockingContext")
internal fun isOnInternalVpn(): Boolean {
    var urlConnection: HttpURLConnection? = null
    return try {
        val url = URL("https://internal-test.example")
        // Both instrumentation wrappers must still return an HttpURLConnection, or the cast
        // throws.
        urlConnection = FirebasePerfUrlConnection.instrument(URLConnectionInstrumentation.openConnection(url.openConnection())) as HttpURLConnection
        urlConnection.requestMethod = "GET"
        urlConnection.connect()
        // Only exactly 200 counts as on the VPN; redirects and other codes give false.
        urlConnection.responseCode == HttpURLConnection.HTTP_OK
    } catch (e: IOException) {
        e.printStackTrace()
        false
    } finally {
        // Runs on success and failure; null when opening the connection itself failed.
        urlConnection?.disconnect()
    }
}
