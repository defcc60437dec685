/*
 * STAND-IN for the Singular attribution SDK (com.singular.sdk:singular_sdk), which no registry
 * serves: only the member the app calls. It keeps the custom user id it is given.
 */
package com.singular.sdk

object Singular {
    @Volatile
    var customUserId: String? = null
        private set

    @JvmStatic
    fun setCustomUserId(customId: String?) {
        // Only stored here; the real Singular SDK sends it to Singular.
        customUserId = customId
    }
}
