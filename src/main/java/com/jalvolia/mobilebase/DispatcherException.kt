package com.jalvolia.mobilebase

/** A JS bridge message could not be dispatched to a native handler. */
class DispatcherException(message: String?, cause: Throwable? = null) : Exception(message, cause)
