/*
 * Attribute keys for tracker events; the title is what gets sent, since trackEvent converts each
 * key to its title before building the event.
 */
package com.jalvolia.accountplatform.analytics

public enum class TrackingParam(val title: String) {
    STACK_TRACE("StackTrace"),
    ACTION("Action"),
    MESSAGE("Message"),
    TYPE("Type"),
    NAME("Name"),
    ERROR_CODE("ErrorCode"),
    RESULT("Result"),
    URL("Url"),
    DESCRIPTION("Description"),
    REASON("Reason"),
    QUERY_PARAMS("QueryParams"),
    ENTRYPOINT("EntryPoint"),
    STATUS("Status")
}
