package com.valnovia.android.ldoce5.Fragment;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog; parent is kept but not used.
 */
class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final WordDetailFragment parent;

  DismissDialogListener(WordDetailFragment paramWordDetailFragment)
  {
    this.parent = paramWordDetailFragment;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
