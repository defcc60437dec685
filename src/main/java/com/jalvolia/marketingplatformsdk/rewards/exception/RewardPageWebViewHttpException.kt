/*
 * Reward-page web view HTTP failure, carrying the caller's message and error.
 */
package com.jalvolia.marketingplatformsdk.rewards.exception

import com.jalvolia.mobilebase.results.WebviewError

class RewardPageWebViewHttpException(override val message: String, private val error: WebviewError) :
  Exception(message)
