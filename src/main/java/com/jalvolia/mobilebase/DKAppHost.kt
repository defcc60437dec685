package com.jalvolia.mobilebase

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private fun getAdId(context: Context): String? {

    var idInfo: String? = null

    // The lookup runs in GlobalScope, apart from the caller; idInfo changes only when the lookup
    // returns a non-null id.
    GlobalScope.launch {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        adInfo.id?.let { idInfo = it }
    }

    return idInfo
}
