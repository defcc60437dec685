/*
 * Java-serializable holder for five Gson-mapped fields named DI, DK, SE, SS and V. Each field
 * stays null when absent, and only deviceInstallKey and deviceKey are readable from outside the
 * class.
 */
package com.jalvolia.minotia.cookies

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StidnCookie: Serializable {

    @SerializedName(value="DI")
    private var deviceInstallKey: String? = null

    @SerializedName(value="DK")
    private var deviceKey: String? = null

    @SerializedName(value="SE")
    private var siteExperience: String? = null

    @SerializedName(value="SS")
    private var subsessionId: String? = null

    @SerializedName(value="V")
    private var visitorId: String? = null

    fun getDeviceInstallKey(): String? {
        return deviceInstallKey
    }

    fun getDeviceKey(): String? {
        return deviceKey
    }
}
