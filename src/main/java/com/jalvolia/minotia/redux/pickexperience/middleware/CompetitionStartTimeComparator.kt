/*
 * Orders competitions for sortedWith by passing their startTime values, first then second, to
 * r_2.y and returning its result unchanged.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import androidx.activity.r_2
import com.minotia.model.Competition
import java.util.Comparator

/**
 * Sorts competitions by start time
 */
internal class CompetitionStartTimeComparator : Comparator<Competition> {
    override fun compare(first: Competition, second: Competition): Int {
        return r_2.y(first.startTime, second.startTime)
    }
}
