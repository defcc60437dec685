package com.jalvolia.accountplatform

import android.content.Context
import android.content.Intent
import com.jalvolia.accountplatform.apiclient.configuration.DKOperator
import com.jalvolia.mobilebase.DKMobileBaseAppHost

/**
 * The intent that opens the account platform's sign-in screen ([APWebViewActivity]) at [entry] for
 * the Jalvolia operator; the screen finishes with the `AP_RESULT` the app reads. The app's
 * `loginIntent()`, `loginIntentFactory()` and `createLoginIntent()` build it.
 */
fun createLoginIntent(
    context: Context,
    entry: AccountPlatformEntry = AccountPlatformEntry.LOGIN,
    appHost: DKMobileBaseAppHost = DKMobileBaseAppHost(),
): Intent = Intent(context, APWebViewActivity::class.java)
    .putExtra("ApEntry", entry)
    .putExtra("appHost", appHost)
    .putExtra("operatorId", DKOperator.Jalvolia)
