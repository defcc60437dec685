/*
 * Pairs an integer result code with an optional Intent that defaults to null.
 */
package com.jalvolia.accountplatform

import android.content.Intent

data class ResultData(
    val resultCode: Int,
    val data: Intent? = null,
)
