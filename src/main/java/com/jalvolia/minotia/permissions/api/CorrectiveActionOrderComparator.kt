/*
 * Compares corrective actions by ascending order; ties give zero, so a stable sort keeps their
 * input order.
 */
package com.jalvolia.minotia.permissions.api

class CorrectiveActionOrderComparator : Comparator<CorrectiveActionWithExplanation> {
    override fun compare(first: CorrectiveActionWithExplanation, second: CorrectiveActionWithExplanation): Int {
        return first.order.compareTo(second.order)
    }
}
