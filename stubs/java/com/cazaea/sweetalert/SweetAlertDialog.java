// Stand-in for com.cazaea.sweetalert.SweetAlertDialog (SweetAlertDialog library): a Dialog built in code with
// a spinner (PROGRESS_TYPE), a title, a content text and confirm/cancel buttons carrying their set texts.
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final ProgressBar bar;
    private final TextView title;
    private final TextView content;
    private final Button cancel;
    private final Button confirm;
    private final ProgressHelper progressHelper = new ProgressHelper();
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** The spinner of a PROGRESS_TYPE dialog. */
    public class ProgressHelper {
        public void setBarColor(int color) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        bar = new ProgressBar(context);
        // Only the spinner depends on the type; the library's warning and other type icons are not
        // drawn, and nothing animates in.
        bar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        root.addView(bar);
        title = new TextView(context);
        title.setTextSize(20);
        title.setVisibility(View.GONE);
        root.addView(title);
        content = new TextView(context);
        content.setTextSize(16);
        content.setVisibility(View.GONE);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                // With no listener the library dismisses with an animation rather than cancelling,
                // so unlike this stub it does not fire an OnCancelListener.
                cancel();
            }
        });
        buttons.addView(cancel);
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                // Dismisses at once, where the library first plays its closing animation.
                dismiss();
            }
        });
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        title.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
