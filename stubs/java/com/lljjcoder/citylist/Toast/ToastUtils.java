// Stand-in for com.lljjcoder.citylist.Toast.ToastUtils (lljjcoder CityPicker library): shows a long toast.
package com.lljjcoder.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
