/*
 * The constructor only stores the activity, listener and names; the list and the window are built
 * in onCreate when the dialog is first shown. The list's adapter draws each name with the
 * dialog_select_item row layout, so row positions match indexes in names. Picking a row hands the
 * list's own click arguments to the listener unchanged.
 */
package com.weltemex.doushijiaoyan.utils.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltemex.doushijiaoyan.R;

import java.util.List;

/**
 * Bottom list dialog: one row per name and a "取消" item under them. A tap on a row calls the
 * listener with the row's position in names, then dismisses the dialog; "取消" only dismisses.
 */
public class SelectDialog extends Dialog {

    /**
     * Same signature as AdapterView.OnItemClickListener, so the ListView's arguments pass straight
     * through.
     */
    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private Activity activity;
    private SelectDialogListener listener;
    private List<String> names;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        Window window = getWindow();
        // Set after the content view so the window sits at the bottom across the full width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        ListView listView = (ListView) findViewById(R.id.select_list);
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_select_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs before dismiss, so the listener still sees the dialog showing; position
                // indexes names directly.
                listener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        TextView cancel = (TextView) findViewById(R.id.select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling never calls the listener, and neither does a touch outside the
                // dialog.
                dismiss();
            }
        });
    }
}
