/*
 * Bundles version details, page parameters, device info, a deep-link prefix, user data and
 * optional message info keyed by string into one serializable context object.
 */
package com.minotia.webview.data.util

import androidx.annotation.Keep
import com.jalvolia.mobilebase.DKMobileBaseUserData
import com.jalvolia.mobilebase.MessageInfo
import java.io.Serializable

@Keep
data class PsxAppContext(
    val contractVersion: String,
    val version: String,
    val name: String,
    val pageParams: Map<String, String>,
    val deviceInfo: DeviceInfo,
    val deepLinkPrefix: String,
    val userData: DKMobileBaseUserData,
    val messageInfo: Map<String, MessageInfo>?
) : Serializable
