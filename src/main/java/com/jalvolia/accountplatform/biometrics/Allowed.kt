/*
 * Compliance result meaning biometric login may go ahead; carries no details.
 */
package com.jalvolia.accountplatform.biometrics

class Allowed : BiometricComplianceState()
