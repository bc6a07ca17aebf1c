/*
 * Finishes the activity stored on the given ObbExtractTask when any dialog button is clicked,
 * ignoring which.
 */
package com.valnovia.android.ldoce5.Util;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener
{
  final ObbExtractTask parent;

  FinishActivityListener(ObbExtractTask task)
  {
    this.parent = task;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.parent.activity.finish();
  }
}
