/*
 * Lists the generic kinds of tracked action. EventData's Gson writes each as its lowercase str.
 */
package com.jalvolia.minotia.tracking.common

/**
 * What the user or the app did in a tracked event (a click, a load, an outcome). [str] is the value reported.
 */
enum class ActionType(override val str: String) : TrackingAction {
    CLICK("click"),
    FAILURE("failure"),
    LOAD("load"),
    SUCCESS("success"),
    ;
}
