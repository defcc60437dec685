/*
 * Queues a legacy contract on the view model. It must be added before the fragment creates its web
 * view, and a contract with the same name replaces the earlier one.
 */
package com.jalvolia.mobilebase.utils

import com.jalvolia.mobilebase.DKStandardWebViewViewModel
import com.jalvolia.mobilebase.contracts.LegacyWebViewContract

/** Makes [contract] callable by the page under its interface name once the web view is created. */
fun addLegacyCallbacks(viewModel: DKStandardWebViewViewModel, contract: LegacyWebViewContract) {
    viewModel.jsInterfaces[contract.interfaceName] = contract
}
