/*
 * Base for compliance results, which Allowed and Disallowed extend.
 */
package com.jalvolia.accountplatform.biometrics

open class BiometricComplianceState {
}
