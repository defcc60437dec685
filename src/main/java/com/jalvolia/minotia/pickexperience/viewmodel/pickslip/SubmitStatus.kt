/*
 * A plain enum with no data; adding a value forces a new branch in every exhaustive when over it.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickslip

/**
 * Where the pick slip stands: the outcomes of a submit (as com.minotia.state.SubmitStatus) and the
 * two answers of the proposal, the contest breakdown to confirm and a refused (correlated) lineup.
 */
enum class SubmitStatus {
    SUCCESS,
    RETURN_TO_REVIEW,
    CLOSE_SHEET,
    NOT_SUBMITTED,
    LOAD,
    CONTEST_BREAKDOWN,
    LINEUP_CORRELATION,
}
