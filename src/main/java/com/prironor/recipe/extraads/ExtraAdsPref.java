/*
 * Remembers in shared preferences when the extra ads dialog was last shown and tells whether it
 * has not yet been shown today.
 */
package com.prironor.recipe.extraads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

public class ExtraAdsPref {
    private static final String PREF            = "extraAds";
    private static final String PREF_LAST_SHOW  = "lastShow";
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    public ExtraAdsPref(Context context) {
        sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // One editor is created here and reused for every write.
        spEditor = sp.edit();
    }

    public void setLastShow(long timestamp) {
        spEditor.putLong(PREF_LAST_SHOW, timestamp);
        spEditor.apply();
    }

    public Boolean isValidDay() {
        // A missing value reads as 0, which is never today, so the first check returns true.
        return !DateUtils.isToday(sp.getLong(PREF_LAST_SHOW,  0));
    }
}
