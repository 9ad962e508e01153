// Stand-in for MsgUtil of the CGE video library's helpers (org.elvetor.myUtils, not in the first
// commit, not served): toastMsg, which the editor calls.
package org.elvetor.myUtils;

import android.content.Context;
import android.widget.Toast;

public class MsgUtil {

    public static void toastMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
