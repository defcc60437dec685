/*
 * Builds and shows two-button AlertDialogs, either from text the caller supplies or from fixed
 * text for the registration flow. showPermissionRequiredDialog and showRegistrationDialog both
 * delegate to showMessageDialog. showMessageDialog creates the dialog, applies the outside-touch
 * setting and shows it at once. The listeners are passed through unchanged, so callers decide what
 * each button does, and the dialog object is never returned.
 */
package com.jalvolia.accountplatform.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/**
 * AlertDialog factory object.
 */
internal object DialogFactory {

  /*
   * Registration Alert dialog.
   */
  private const val preAccountCreationDialogTitle = "Leave Registration"
  /**
   * Used when showRegistrationDialog gets skipAndVerifyLater false.
   */
  private const val preAccountCreationDialogMessage =
    "Are you sure you want to cancel creating an account?"
  private const val preAccountCreationPositiveCTA = "No, Keep Going"
  private const val preAccountCreationNegativeCTA = "Yes, Cancel"
  /**
   * Used when showRegistrationDialog gets skipAndVerifyLater true.
   */
  private const val postAccountCreationDialogTitle = "Skip and Verify Later"
  private const val postAccountCreationDialogMessage =
    "Are you sure you want to skip and verify later? You will need to verify your age and " +
      "identity before you are allowed " +
      "to play on any Acmeplay product."
  private const val postAccountCreationPositiveCTA = "No, Verify Account"
  private const val postAccountCreationNegativeCTA = "Yes, Skip and Verify Later"

  /*
   * Generic AlertDialog setup.
   */
  fun showMessageDialog(
    context: Context,
    title: String,
    message: String,
    positiveButtonText: String,
    positiveListener: DialogInterface.OnClickListener,
    negativeButtonText: String,
    negativeListener: DialogInterface.OnClickListener,
    canceledOnTouchOutside: Boolean = true,
  ) {
    // The context must be able to host a window, such as an activity, for show to succeed.
    val dialog = AlertDialog.Builder(context)
      .setTitle(title)
      .setMessage(message)
      .setPositiveButton(positiveButtonText, positiveListener)
      .setNegativeButton(negativeButtonText, negativeListener)
      .create()

    dialog.run {
      // With the default true, tapping outside cancels the dialog without calling either button
      // listener.
      setCanceledOnTouchOutside(canceledOnTouchOutside)
      show()
    }
  }

  /**
   * Shows a two-button dialog for a permission that is required.
   */
  fun showPermissionRequiredDialog(
    context: Context,
    title: String,
    message: String,
    positiveButtonText: String,
    positiveListener: DialogInterface.OnClickListener,
    negativeButtonText: String,
    negativeListener: DialogInterface.OnClickListener,
    canceledOnTouchOutside: Boolean = true,
  ) {
    // Passes every argument through unchanged, so it behaves exactly like showMessageDialog.
    showMessageDialog(
      context,
      title,
      message,
      positiveButtonText,
      positiveListener,
      negativeButtonText,
      negativeListener,
      canceledOnTouchOutside,
    )
  }

  /**
   * In both variants the positive button continues the current step and the negative button leaves
   * it, so the same listeners keep the same meaning.
   */
  fun showRegistrationDialog(
    context: Context,
    skipAndVerifyLater: Boolean = false,
    positiveListener: DialogInterface.OnClickListener,
    negativeListener: DialogInterface.OnClickListener,
  ) {
    if (!skipAndVerifyLater) {
      // canceledOnTouchOutside is not passed, so outside taps dismiss this dialog.
      showMessageDialog(
        context = context,
        title = preAccountCreationDialogTitle,
        message = preAccountCreationDialogMessage,
        positiveButtonText = preAccountCreationPositiveCTA,
        positiveListener = positiveListener,
        negativeButtonText = preAccountCreationNegativeCTA,
        negativeListener = negativeListener,
      )
    } else {
      // Outside taps also dismiss this variant, since the default is used.
      showMessageDialog(
        context = context,
        title = postAccountCreationDialogTitle,
        message = postAccountCreationDialogMessage,
        positiveButtonText = postAccountCreationPositiveCTA,
        positiveListener = positiveListener,
        negativeButtonText = postAccountCreationNegativeCTA,
        negativeListener = negativeListener,
      )
    }
  }
}
