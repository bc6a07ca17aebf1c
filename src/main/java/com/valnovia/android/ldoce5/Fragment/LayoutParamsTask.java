/*
 * Applies a prepared set of RelativeLayout parameters to a FrameLayout when run, so the change can
 * be queued, for example through View.post, instead of applied immediately.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class LayoutParamsTask implements Runnable
{
  final WordDetailFragment parent;
  final FrameLayout layout;
  final RelativeLayout.LayoutParams params;

  LayoutParamsTask(WordDetailFragment parent, FrameLayout layout, RelativeLayout.LayoutParams params)
  {
    this.parent = parent;
    this.layout = layout;
    this.params = params;
  }

  public void run()
  {
    this.layout.setLayoutParams(this.params);
  }
}
