/*
 * Holds deposit, withdrawal and quick deposit settings, each with its own enable flag, base URL
 * and query version, plus a keyword list.
 */
package com.jalvolia.minotia.common.model.frc

import androidx.annotation.Keep

/**
 * Every field is nullable and defaults to null, except the keyword list, which starts empty.
 */
@Keep
data class FinancialConfig(
    val isSDKDepositEnabled: Boolean? = null,
    val isSDKWithdrawalEnabled: Boolean? = null,
    val depositBaseURL: String? = null,
    val depositQueryVersion: String? = null,
    val withdrawalBaseURL: String? = null,
    val withdrawalQueryVersion: String? = null,
    val canUseQuickDeposit: Boolean? = null,
    val quickDepositBaseURL: String? = null,
    val quickDepositQueryVersion: String? = null,
    val externalBrowserKeywords: List<String>? = listOf()
)
