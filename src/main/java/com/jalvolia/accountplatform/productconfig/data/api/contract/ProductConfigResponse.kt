package com.jalvolia.accountplatform.productconfig.data.api.contract

import com.google.gson.annotations.SerializedName

/** The product config: one entry per site experience, and a "default" one. */
data class ProductConfigResponse(
    @SerializedName("siteExperienceConfig")
    val siteExperienceConfig: Map<String, SiteExperienceProductConfigResponse> = emptyMap(),
)

/** The config of one site experience. */
data class SiteExperienceProductConfigResponse(
    @SerializedName("nativeEasyLogin")
    val nativeEasyLogin: NativeEasyLoginResponse? = null,
    @SerializedName("nativeEasyLoginDisabled")
    val nativeEasyLoginDisabled: Boolean? = null,
    @SerializedName("urls")
    val urls: List<ProductConfigUrlResponse>? = null,
)
