/*
 * Gives each stat outcome a sort rank and a string tag, and fromTag parses tags back into values.
 */
package com.jalvolia.minotia.common.model

enum class StatStatus(val sortOrder: Int, val tag: String) {
    CORRECT(0, "correct-final"),
    CURRENTLY_CORRECT(1, "currently-correct"),
    PENDING(2, "pending"),
    NOT_YET_PLAYED(3, "not-yet-played"),
    NOT_YET_STARTED(4, "not-started"),
    CURRENTLY_WRONG(5, "currently-wrong"),
    WRONG(6, "wrong-final"),
    VOID(7, "void");

    companion object {
        /**
         * Matching is exact and case-sensitive, so an unknown tag such as "Correct" falls back to
         * NOT_YET_STARTED.
         */
        fun fromTag(input: String) = values().firstOrNull { it.tag == input } ?: NOT_YET_STARTED
    }
}
