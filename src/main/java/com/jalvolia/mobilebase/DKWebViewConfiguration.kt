package com.jalvolia.mobilebase

import java.io.Serializable

/** What a standard web view shows: its page and how the web view is set up for it. */
data class DKWebViewConfiguration(
    val url: String,
    val enableDomStorage: Boolean = false,
    val appHost: DKMobileBaseAppHost? = null,
    val pageParams: Map<String, String> = emptyMap(),
    val queryParams: Map<String, String> = emptyMap(),
) : Serializable
