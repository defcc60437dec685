package com.jalvolia.accountplatform.productconfig.data.api.contract

import com.google.gson.annotations.SerializedName

/** The easy (biometric) login limits of a site experience. */
data class NativeEasyLoginResponse(
    @SerializedName("thresholdBeforeEasyLoginDisabledInHours")
    val thresholdBeforeEasyLoginDisabledInHours: Int,
    @SerializedName("thresholdBeforeFullLoginRequiredInDays")
    val thresholdBeforeFullLoginRequiredInDays: Int,
    @SerializedName("enabledForFreshAppOpen")
    val enabledForFreshAppOpen: Boolean,
    @SerializedName("easyLoginDisabledMessage")
    val easyLoginDisabledMessage: String,
)
