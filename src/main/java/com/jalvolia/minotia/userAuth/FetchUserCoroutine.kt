/*
 * Loads the current user's profile from the Dashes service and puts it into the auth store. The
 * user key and authentication flag are read from the store state, then the response is mapped into
 * a User with its UserAccount list. A 401 for an authenticated user with a known key is broadcast
 * as a session expiry. The result, or null, is dispatched as SetUserAction unless the call threw.
 */
package com.jalvolia.minotia.userAuth

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.networking.calladapter.NetworkResult
import com.jalvolia.minotia.common.system.SetUserAction
import com.jalvolia.minotia.network.DashesService
import com.jalvolia.minotia.network.DashesUserResponse
import com.jalvolia.redux.Store
import com.jalvolia.minotia.userAuth.getTag
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the user using the given API service and dispatches a SetUserAction
 * unless the API call failed with an exception.
 *
 * @param store a [Store] instance to get the user key and authentication state from
 * @param isFromLogin whether this fetch follows a login
 * @param dashes [DashesService] instance
 * @param context Context for broadcasting session expiry
 */
internal suspend fun CoroutineScope.fetchUserCoroutine(
    store: Store<UserAuthState>,
    isFromLogin: Boolean,
    dashes: DashesService,
    context: Context
) {
    // A missing key falls back to "me"; the 401 check below excludes this value, so no expiry
    // broadcast is sent for it.
    val userKey = (store.state as? UserAuthState)?.authentication?.userKey ?: "me"
    val isAuthenticated = (store.state as UserAuthState).authentication?.isAuthenticated() == true

    // Example: on a fetch that is neither from login nor authenticated, this returns here, so no
    // request is made and nothing is dispatched.
    if (!isFromLogin && !isAuthenticated) {
        return
    }

    val dataResult: NetworkResult<DashesUserResponse> = dashes.getUserInfo(userKey)

    val user = if (dataResult.isSuccess()) {
        val userData = dataResult.data() as DashesUserResponse

        User(userData.userId, userData.userKey, userData.displayName, userData.displayName,
            userData.emailAddress, userData.avatarUrl, userData.accountBalance ?: BigDecimal(0), userData.frequentPlayerPoints, userData.notificationCount,
            accounts = userData.accounts.map{
                    // Null balances default to zero, so every UserAccount holds non-null amounts.
                    UserAccount(
                        currencyCode = it.currencyCode,
                        balance = it.balance ?: BigDecimal(0),
                        productBalance = it.productBalance ?: BigDecimal(0),
                        importableBalance = it.importableBalance ?: BigDecimal(0),
                        promotionalAmount = it.promotionalAmount ?: BigDecimal(0),
                        lockedFundsBalance = it.lockedFundsBalance ?: BigDecimal(0)
                    )
        }
        )
    } else {
        null
    }

    dataResult.errorCode()?.let { errorCode ->
        if (errorCode == 401 && isAuthenticated && userKey != "me") {
            // Receivers registered with LocalBroadcastManager for this action see session_expire
            // set to true.
            val intent = Intent("session_expiry_error")
            intent.putExtra("session_expire", true)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
        DkLog.error("UserAuthApiMiddleware", "Dashes error code $errorCode", null)
    }

    dataResult.exception()?.let {
        DkLog.error(getTag(this), "${it.message}", it)
    }

    // A non-success result without an exception, such as one carrying only an error code,
    // dispatches SetUserAction with a null user. A thrown exception dispatches nothing, so the
    // store is left as it was.
    if (dataResult.exception() == null) {
        store.dispatch(SetUserAction(user))
    }
}
