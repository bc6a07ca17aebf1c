package com.valnovia.android.ldoce5.Util;

import android.content.Context;

/**
 * Settings callbacks, each given a context and the on/off state; setDisplayTypes also takes extra
 * integers.
 */
public interface ActionHandler {

    void setNightMode(Context context, Boolean isEnabled);
    void setAutoPlay(Context context, Boolean isEnabled);
    void setDisplayTypes(Context context, Boolean isEnabled, Integer... args);
    void setShowPronunciation(Context context, Boolean isEnabled);
    void setShowExamples(Context context, Boolean isEnabled);
    void setShowInflections(Context context, Boolean isEnabled);
    void setShowHeadwords(Context context, Boolean isEnabled);
    void setHighContrast(Context context, Boolean isEnabled);
}
