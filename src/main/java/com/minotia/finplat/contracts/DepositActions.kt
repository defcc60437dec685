package com.minotia.finplat.contracts

import com.jalvolia.redux.Action

/** The quick deposit page asked to continue in the full secure deposit page. */
object RedirectSecureDepositAction : Action

/** The quick deposit page reported a successful deposit. */
object QuickDepositSuccessAction : Action
