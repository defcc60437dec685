package com.jalvolia.accountplatform.di

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * The view model of type [VM] for the current owner; [create] (which builds it from the SDK's
 * injector) runs only when the owner holds none yet.
 */
@Composable
inline fun <reified VM : ViewModel> injectedViewModel(crossinline create: () -> VM): VM =
    viewModel(factory = viewModelFactory { initializer { create() } })
