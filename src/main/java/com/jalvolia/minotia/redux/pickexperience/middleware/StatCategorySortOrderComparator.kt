/*
 * Orders stat categories for sortedWith by passing their sortOrder values, first then second, to
 * r_2.y and returning its result unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import androidx.activity.r_2
import com.minotia.model.StatCategory
import java.util.Comparator

/**
 * Sorts stat categories by their sort order
 */
internal class StatCategorySortOrderComparator : Comparator<StatCategory> {
    override fun compare(sc1: StatCategory, sc2: StatCategory): Int {
        return r_2.y(sc1.sortOrder, sc2.sortOrder)
    }
}
