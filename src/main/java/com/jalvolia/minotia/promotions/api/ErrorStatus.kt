/*
 * Error body model: a code and a developer message, empty by default.
 */
package com.jalvolia.minotia.promotions.api

import androidx.annotation.Keep

@Keep
internal data class ErrorStatus (

	val code : String = "",
	val developerMessage : String = ""
)
