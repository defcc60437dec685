package com.minotia.model

/**
 * Constructor order matches sortOrder from 0 to 7, so sorting by sortOrder or by ordinal gives the
 * same result.
 */
enum class StatStatus (val sortOrder: Int, val tag: String){

    CORRECT(0, "correct-final"),
    CURRENTLY_CORRECT(1,"currently-correct"),
    PENDING(2, "pending"),
    NOT_YET_PLAYED(3, "not-yet-played"),
    NOT_YET_STARTED(4, "not-started"),
    CURRENTLY_WRONG(5, "currently-wrong"),
    WRONG(6, "wrong-final"),
    VOID(7, "void");

    companion object {
        // Unknown tags fall back to NOT_YET_STARTED
        fun findByTag(input: String):StatStatus{
            // Tag matching is exact and case-sensitive; an empty string also falls back.
            return values().firstOrNull{it.tag == input} ?: StatStatus.NOT_YET_STARTED
        }
    }
}
