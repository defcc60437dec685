/*
 * Success and failure labels whose titles are the reported strings.
 */
package com.jalvolia.accountplatform.analytics

public enum class TrackingResult(val title: String) {
    SUCCESS("Success"),
    FAILURE("Failure")
}
