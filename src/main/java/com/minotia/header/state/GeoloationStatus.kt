/*
 * The three states a geolocation lookup can report: pending, success, failure.
 */
package com.minotia.header.state

enum class GeoloationStatus {
    PENDING, SUCCESS, FAILURE
}
