/*
 * Builds a queue that runs commands as native processes and posts results to the calling thread's
 * Looper; callers must call start.
 */
package uhuh.ugc.shark.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RequestQueueFactory {

    public static RequestQueue createQueue(Context context){
        CommandRunner runner = new CommandExecutor(context);
        ResponseDelivery rd = new MainThreadDelivery(new Handler(Looper.myLooper()));
        return new RequestQueue(runner,rd);
    }

}
