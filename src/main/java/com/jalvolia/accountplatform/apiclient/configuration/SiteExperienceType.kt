/*
 * Shared contract for per-region site experience classes that expose optional easy-login settings.
 */
package com.jalvolia.accountplatform.apiclient.configuration

import java.io.Serializable

interface SiteExperienceType : Serializable {
    /**
     * Both members are nullable, so callers must handle a region that sets neither.
     */
    val nativeEasyLogin: NativeEasyLogin?
    val nativeEasyLoginDisabled: Boolean?
}
