/*
 * Exception carrying an optional API error code for failed bootstrap settings loading.
 */
package com.jalvolia.minotia.bootstrapping.redux

data class BootstrapApiError(
    val code: Int? = null
) : Throwable("Bootstrapping error")
