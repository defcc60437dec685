/*
 * Fixed operators plus an open case. Other uses its single value as both id and config key, so
 * Other("x") has id "x" and config "x".
 */
package com.jalvolia.accountplatform.core.model

/**
 * The operator whose accounts the SDK serves: [id] names it in the login and logout paths
 * (`providers/{operatorId}`), [config] is its key in the product config.
 */
sealed class APOperator(val id: String, val config: String) {
    object JalvoLia : APOperator("jalvolia", "jalvolia")

    object GoldenNugget : APOperator("goldennugget", "gnog")

    /** Any other operator, named by its domain [value]. */
    class Other(val value: String) : APOperator(value, value)
}
