/*
 * Lists three withdraw outcomes, each paired with a lowercase hyphenated string code.
 */
package com.jalvolia.minotia.mypicks.redux

enum class WithdrawStatus(val code: String) {
    SUCCESS("success"),
    ERROR("error"),
    NOT_SUBMITTED("not-submitted")
}
