/*
 * Names the two auth flows by lowercase str; unlike the action enums, it does not implement
 * TrackingAction.
 */
package com.jalvolia.minotia.tracking.common.auth

enum class AuthFlow(val str: String) {
    LOGIN("login"),
    REGISTRATION("registration"),
}
