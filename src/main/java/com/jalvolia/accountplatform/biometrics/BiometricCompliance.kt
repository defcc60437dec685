/*
 * Decides from easy-login settings, which may be null, whether biometric login is permitted.
 */
package com.jalvolia.accountplatform.biometrics

import com.jalvolia.accountplatform.productconfig.domain.model.NativeEasyLogin

interface BiometricCompliance {
    fun isBiometricsAllowed(nativeEasyLogin: NativeEasyLogin?): BiometricComplianceState
}
