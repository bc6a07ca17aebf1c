package com.valnovia.android.ldoce5.Util;

import android.content.DialogInterface;

/**
 * Dialog button that closes the activity owned by the extract task.
 */
class FinishActivityListener implements DialogInterface.OnClickListener
{
  final ObbExtractTask parent;

  FinishActivityListener(ObbExtractTask paramObbExtractTask)
  {
    this.parent = paramObbExtractTask;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.parent.activity.finish();
  }
}
