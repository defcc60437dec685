/*
 * Returns the given contest's contestId, which may be null.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

object EnterCommandContestIdThree : (contestmodel.Contest) -> kotlin.String? {
    override fun invoke(contest: contestmodel.Contest): kotlin.String? =
        contest.contestId
}
