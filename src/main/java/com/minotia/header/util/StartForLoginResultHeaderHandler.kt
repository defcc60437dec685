package com.minotia.header.util

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.minotia.header.viewmodel.MinoTiaHeaderViewModel

/** The launcher of the header's login and registration pages; [LoginResultHandler] takes their result. */
@Composable
fun getStartForLoginResultHeaderHandler(
    headerViewModel: MinoTiaHeaderViewModel,
    context: Context,
): ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        LoginResultHandler(headerViewModel, context),
    )
