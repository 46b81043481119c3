// Stand-in for android.support.v4.content.ContextCompat (support-v4): colour lookup through Context (API 23+).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
