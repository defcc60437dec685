/*
 * Lists two login types, FULL and BIOMETRIC, in ordinal order.
 */
package com.jalvolia.accountplatform.util

enum class APLoginType {
  FULL,
  BIOMETRIC,
}
