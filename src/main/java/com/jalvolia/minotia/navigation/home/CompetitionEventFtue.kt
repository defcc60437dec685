/*
 * Starts the FTUE flow by calling the holder's view model start.
 */
package com.jalvolia.minotia.navigation.home

import com.minotia.ftue.viewmodel.FtueViewModelHolder

suspend fun ftueOnStart(ftueViewModelHolder: FtueViewModelHolder) = ftueViewModelHolder.viewModel.start()
