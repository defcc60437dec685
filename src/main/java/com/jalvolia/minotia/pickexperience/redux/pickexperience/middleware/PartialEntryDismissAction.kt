/*
 * When invoked, dispatches a PartialEntryDismissedAction with the stored pick group id and the
 * response status's error code and message, each null when the response has no status.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

class PartialEntryDismissAction(private val store: com.jalvolia.redux.Store<Any>, private val enterPickSlipResponse: com.jalvolia.minotia.common.model.pickslip.EnterPickSlipResponse, private val pickGroupId: kotlin.Int?) : () -> kotlin.Unit {


    override operator fun invoke() = store.dispatcher(com.jalvolia.minotia.pickexperience.tracking.LiveContestEntriesAction.PartialEntryDismissedAction(pickGroupId = pickGroupId, errorCode = enterPickSlipResponse.responseStatus?.errorCode, message = enterPickSlipResponse.responseStatus?.message))
}
