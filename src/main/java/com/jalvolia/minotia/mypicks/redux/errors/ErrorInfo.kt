package com.jalvolia.minotia.mypicks.redux.errors

/** An API error: its HTTP status and its name. */
data class ErrorInfo(val statusCode: Int, val errorName: String)

/** Known API error codes; codes not listed fall back to a generic [ErrorInfo] at the caller. */
val ErrorInfos: Map<String?, ErrorInfo> = emptyMap()
