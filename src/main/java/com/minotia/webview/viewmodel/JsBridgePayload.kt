package com.minotia.webview.viewmodel

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A message as the injected bridge script sends it: `{name, payloadJson}`, where payloadJson is
 * the page's data already turned into a JSON string.
 */
@Keep
data class JsBridgePayload(
    val name: String?,
    @SerializedName("payloadJson")
    val payload: String?,
)

/** Reads this JSON into [payloadClass]; throws JsonSyntaxException when it doesn't fit. */
fun <T> String.toObject(payloadClass: Class<T>): T = Gson().fromJson(this, payloadClass)
