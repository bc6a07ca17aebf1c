/*
 * Closes the dialog whose button was clicked, whatever the button index; the fragment reference is
 * only stored.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final WordDetailFragment parent;

  DismissDialogListener(WordDetailFragment parent)
  {
    this.parent = parent;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
