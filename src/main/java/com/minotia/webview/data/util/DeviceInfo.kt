/*
 * Carries device model, name, system name and version; @Keep preserves it through code shrinking.
 */
package com.minotia.webview.data.util

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DeviceInfo(
    val deviceModel: String,
    val deviceName: String,
    val systemName: String,
    val systemVersion: String
) : Serializable
