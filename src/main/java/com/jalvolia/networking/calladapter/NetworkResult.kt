package com.jalvolia.networking.calladapter

/**
 * A service call's outcome whose error body is decoded as plain JSON (maps, lists, strings,
 * numbers).
 */
typealias NetworkResult<T> = NetworkResultWithError<T, Any>
