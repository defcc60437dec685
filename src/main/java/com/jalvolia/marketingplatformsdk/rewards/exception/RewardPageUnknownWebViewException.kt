/*
 * Exception for an unclassified web view failure; its message is always fixed.
 */
package com.jalvolia.marketingplatformsdk.rewards.exception

import com.jalvolia.mobilebase.results.WebviewError

class RewardPageUnknownWebViewException(private val error: WebviewError) : Exception("something went wrong") {
  override val message: String = "something went wrong"
}
