package com.jalvolia.accountplatform.util

/**
 * Returns the constant of [E] whose ordinal equals this [Int], or null if there is none.
 */
internal inline fun <reified E : Enum<E>> Int.toEnum(): E? {
  // Returns null for negative or out-of-range values, for example 5 with a two-constant enum.
  return enumValues<E>().find { e -> e.ordinal == this }
}
