/*
 * Compliance result refusing biometrics, carrying which check failed.
 */
package com.jalvolia.accountplatform.biometrics

class Disallowed(
    val complianceState: BiometricComplianceDisabledState
) : BiometricComplianceState()
