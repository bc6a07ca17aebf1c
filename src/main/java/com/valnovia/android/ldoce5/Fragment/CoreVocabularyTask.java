package com.valnovia.android.ldoce5.Fragment;

import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Background loader for the core list; its result is stored on the fragment and posted to
 * the fragment's handler.
 */
class CoreVocabularyTask implements Runnable {
    final CoreVocabularyFragment fragment;
    final ProgressBar progressBar;

    CoreVocabularyTask(CoreVocabularyFragment coreVocabularyFragment, ProgressBar progressBar) {
        this.fragment = coreVocabularyFragment;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        try {
            // This call is made on the background thread that runs this task.
            this.progressBar.setVisibility(View.VISIBLE);
            this.fragment.words = this.fragment.loadWords(this.fragment.selectedFilter);
            Message message = new Message();
            message.obj = this.fragment.words;
            this.fragment.handler.sendMessage(message);
        } catch (Exception e) {
            // On failure nothing is posted, so the handler never runs for this load.
            System.out.println("Problem in Core Vocabulary Thread");
        }
    }
}
