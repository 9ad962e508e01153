/*
 * Posts a command's result or failure as a Runnable to a Handler, so deliver or cancel runs on
 * that handler's looper thread rather than the worker's.
 */
package uhuh.ugc.shark.task;

import android.os.Handler;

import java.util.concurrent.Executor;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Result;

public class MainThreadDelivery implements ResponseDelivery {
    private final Executor executor;

    public MainThreadDelivery(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Command<?> request, Result<?> response) {
        executor.execute(new DeliveryTask(request, response));
    }

    @Override
    public void postError(Command<?> request) {
        // A failure travels as an invalid Result, so one DeliveryTask path handles both outcomes.
        Result<?> result = new Result(false);
        executor.execute(new DeliveryTask(request, result));
    }

    private static class DeliveryTask implements Runnable {

        private final Command request;
        private final Result response;

        public DeliveryTask(Command r, Result response) {
            this.request = r;
            this.response = response;
        }

        @Override
        public void run() {
            // Checked again on the delivery thread, since a command can be cancelled after the
            // worker finished but before this task runs.
            if (request.isCancelled()) {
                return;
            }
            if (response.isValid()) {
                request.deliver(response.value);
            } else {
                // An invalid result cancels the command instead of delivering a value.
                request.cancel();
            }
        }
    }

}
