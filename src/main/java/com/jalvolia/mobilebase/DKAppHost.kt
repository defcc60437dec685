package com.jalvolia.mobilebase

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

private fun getAdId(context: Context): String? {

    var idInfo: String? = null

    // The lookup runs on the IO dispatcher while the caller waits; idInfo changes only when the lookup
    // returns a non-null id.
    runBlocking(Dispatchers.IO) {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        adInfo.id?.let { idInfo = it }
    }

    return idInfo
}
