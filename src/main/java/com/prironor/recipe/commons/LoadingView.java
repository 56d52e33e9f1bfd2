/*
 * Switches one screen area among three states: a loading spinner, an info message, or an error
 * message with a retry button. The widgets are looked up once under the given parent view. Hidden
 * views use INVISIBLE, so they keep their layout space and the area does not shift between states.
 */
package com.prironor.recipe.commons;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prironor.recipe.R;

public class LoadingView {
    private View vParent;
    private ProgressBar vLoading;
    private TextView txtInfo;
    private Button btnRetry;
    private View vInfoWrapper;
    private Activity activity;

    public LoadingView(Activity activity, int parentId) {
        this.activity = activity;
        vParent = activity.findViewById(parentId);
        // Every lookup goes through vParent, so the ids only need to be unique within that
        // container.
        vLoading = vParent.findViewById(R.id.loading);
        vInfoWrapper = vParent.findViewById(R.id.info_wrapper);
        txtInfo = vParent.findViewById(R.id.info);
        btnRetry = vParent.findViewById(R.id.retry);
    }

    public void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
        vInfoWrapper.setVisibility(View.INVISIBLE);
    }

    public void hideLoading() {
        vLoading.setVisibility(View.INVISIBLE);
        vInfoWrapper.setVisibility(View.INVISIBLE);
    }

    /**
     * The retry listener is replaced on each call, so only the latest callback runs when retry is
     * tapped.
     */
    public void showError (String msg, View.OnClickListener onClickListener) {
        txtInfo.setText(msg);

        vLoading.setVisibility(View.INVISIBLE);
        vInfoWrapper.setVisibility(View.VISIBLE);
        txtInfo.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(onClickListener);
    }

    public void showInfo (String msg) {
        txtInfo.setText(msg);

        vLoading.setVisibility(View.INVISIBLE);
        vInfoWrapper.setVisibility(View.VISIBLE);
        txtInfo.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);
    }
}
