package com.jalvolia.accountplatform.core.model

/** The host app: its operator, name and version, the user agent it sends and its app id. */
data class APAppInfo(
    val operator: APOperator,
    val name: String,
    val version: String,
    val appId: String,
    val userAgent: String? = null,
)
