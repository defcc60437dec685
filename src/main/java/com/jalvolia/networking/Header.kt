package com.jalvolia.networking

/** One HTTP request header. */
data class Header(val key: String, val value: String)
