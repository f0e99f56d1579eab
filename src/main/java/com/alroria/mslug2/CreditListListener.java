/*
 * Positive-button handler for the out-of-coins prompt: it asks the manager's credit service for
 * its credit list.
 */
package com.alroria.mslug2;

import android.content.DialogInterface;

/**
 * 领点列表监听器
 */
final class CreditListListener implements DialogInterface.OnClickListener
{

 final CreditManager creditManager;

 CreditListListener(CreditManager creditmanager)
 {
  creditManager = creditmanager;
 }

 public final void onClick(DialogInterface dialoginterface, int i)
 {
  creditManager.obviLor.getCreditList();
 }
}
