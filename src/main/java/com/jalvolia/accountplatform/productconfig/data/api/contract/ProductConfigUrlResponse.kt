package com.jalvolia.accountplatform.productconfig.data.api.contract

import com.google.gson.annotations.SerializedName

/** A sign-in page of the product: its [type] (login, signup, auth), path and experiment path. */
data class ProductConfigUrlResponse(
    @SerializedName("type")
    val type: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("experimentPath")
    val experimentPath: String,
)
