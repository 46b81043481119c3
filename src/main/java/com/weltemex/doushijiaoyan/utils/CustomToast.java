package com.weltemex.doushijiaoyan.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.doushijiaoyan.R;

/**
 * Toasts with an icon above the text (layout toast_custom). A null context, e.g. a fragment whose
 * reply arrived after it was detached, shows nothing.
 */
public enum CustomToast {
    /**
     * A single-element enum gives one shared instance with no holder class or lock.
     */
    INSTANCE;

    /**
     * Used for errors and prompts (icon jg_hud_error_3x or checkmark).
     */
    public void showToastError(Context context, String text, int icon) {
        show(context, text, icon);
    }

    /**
     * Used for success notes.
     */
    public void showToast(Context context, String text, int icon) {
        show(context, text, icon);
    }

    private void show(Context context, String text, int icon) {
        // Returns before inflating, since LayoutInflater needs a context.
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        // The custom view replaces the default text, so the toast is built by hand instead of with
        // makeText.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
