/*
 * When run, removes info through the fragment manager that parent belongs to. commit only
 * schedules the transaction, which then executes later on the main thread.
 */
package com.valnovia.android.ldoce5.Fragment;

/**
 * Removes the additional-info panel from the fragment manager it was found in.
 */
class RemoveAdditionalInfoTask implements Runnable
{
  final WordDetailFragment parent;
  final AdditionalInfoFragment info;

  RemoveAdditionalInfoTask(WordDetailFragment parent, AdditionalInfoFragment info)
  {
    this.parent = parent;
    this.info = info;
  }

  public void run()
  {
    this.parent.getParentFragmentManager().beginTransaction().remove(this.info).commit();
  }
}
