package com.jalvolia.accountplatform.core.model

/** The device, as the default user agent names it. */
data class APDeviceInfo(
    val systemName: String,
    val deviceModel: String,
    val systemVersion: String,
)
