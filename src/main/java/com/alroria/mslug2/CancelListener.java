/*
 * Button handler that only cancels the dialog it is attached to; CreditManager uses it to close
 * the out-of-coins prompt.
 */
package com.alroria.mslug2;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener
{

 final CreditManager creditManager;

 CancelListener(CreditManager creditmanager)
 {
  creditManager = creditmanager;
 }

 public final void onClick(DialogInterface dialoginterface, int i)
 {
  dialoginterface.cancel();
 }
}
