// Stand-in for Google Play services' Cast framework, which can't run here: the overlay is a plain
// layer of colour over the activity with the title text; a tap dismisses it.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroductoryOverlay {
    private final Activity activity;
    private final TextView view;
    private final boolean singleTime;

    private IntroductoryOverlay(final Builder builder) {
        activity = builder.activity;
        singleTime = builder.singleTime;
        view = new TextView(activity);
        view.setText(builder.titleText);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(activity.getResources().getColor(builder.overlayColor));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                if (builder.listener != null) {
                    builder.listener.onOverlayDismissed();
                }
            }
        });
    }

    /** Shows the overlay; with setSingleTime, only if it was never shown in this app before. */
    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("IntroductoryOverlay", Context.MODE_PRIVATE);
        if (singleTime && shown.getBoolean("shown", false)) {
            return;
        }
        shown.edit().putBoolean("shown", true).apply();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    public static class Builder {
        private final Activity activity;
        private String titleText;
        private int overlayColor;
        private boolean singleTime;
        private OnOverlayDismissedListener listener;

        /**
         * The menu item is ignored in this stub, so nothing is spotlighted; the library's overlay
         * highlights that item.
         */
        public Builder(Activity activity, MenuItem menuItem) {
            this.activity = activity;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOverlayColor(int colorResourceId) {
            this.overlayColor = colorResourceId;
            return this;
        }

        public Builder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
