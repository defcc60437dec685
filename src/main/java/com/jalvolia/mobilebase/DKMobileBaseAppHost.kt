/*
 * A pinned serialVersionUID keeps serialised hosts readable after compatible class changes.
 */
package com.jalvolia.mobilebase

import java.io.Serializable

/** The app that hosts the mobile base web views; passed between activities in the "appHost" extra. */
open class DKMobileBaseAppHost : Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
