/*
 * The three states of a geolocation check: pending, succeeded or failed.
 */
package com.minotia.header.state

enum class PsxGeolocationStatus {
    PENDING,
    SUCCESS,
    FAILURE;
}
