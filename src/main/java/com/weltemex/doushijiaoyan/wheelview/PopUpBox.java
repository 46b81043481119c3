/*
 * Shows an agreement dialog that touching outside does not close. centerShow inflates the layout,
 * fills the body and a role-dependent title, and wires the close view to clickItem. clickItem
 * dismisses the dialog and then notifies the listener set through setCustomOnClickListener, if one
 * is set.
 */
package com.weltemex.doushijiaoyan.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;
import com.weltemex.doushijiaoyan.app.DoushiApp;

public class PopUpBox {
    private View popUpView;
    private Dialog dialog;
    private ClickListener clickListener;

    /**
     * 中央显示
     */
    public void centerShow(final Activity activity, String text) {

        popUpView = LayoutInflater.from(activity).inflate(
                R.layout.box_agreement_layout, null);
        dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(popUpView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // An empty text keeps whatever the layout already shows; a null text throws here.
        if (text.length() > 0) {
            TextView tv_content = (TextView) dialog.findViewById(R.id.contentTextView);
            tv_content.setText(text);
        }
        TextView tv_title = (TextView) dialog.findViewById(R.id.titleTextView);
        // Role "0" gets the platform-agreement title; any other role gets the manager-agreement
        // title.
        if (DoushiApp.getRole().equals("0")) {
            tv_title.setText("平台协议");
        } else {
            tv_title.setText("经理协议");
        }

        TextView tv_close = (TextView) dialog.findViewById(R.id.close_textView);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(v);
            }
        });
    }

    void clickItem(View view) {
        // The dialog is dismissed before the listener runs; clickItem relies on centerShow having
        // run first, because dialog is only assigned there.
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.Click(view);
        }
    }

    /**
     * Listener invoked when the close item is clicked
     */
    public void setCustomOnClickListener(ClickListener listener) {
        this.clickListener = listener;

    }

    public interface ClickListener {
        void Click(View view);
    }

}
