/*
 * A single background worker takes commands from a shared blocking queue one at a time, runs each
 * through a CommandRunner, and passes a success or failure to a ResponseDelivery. It finishes
 * every taken command, whatever the outcome.
 */
package uhuh.ugc.shark.task;

import java.util.concurrent.BlockingQueue;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Option;
import uhuh.ugc.shark.c.command.Result;

class DispatchThread extends Thread {
    private final BlockingQueue<Command<?>> queue;
    private final CommandRunner runner;
    private final ResponseDelivery delivery;
    private volatile boolean quit = false;

    DispatchThread(BlockingQueue<Command<?>> queue, CommandRunner runner, ResponseDelivery delivery) {
        this.queue = queue;
        this.runner = runner;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        // Background priority keeps native runs and log parsing from competing with the UI thread.
        android.os.Process.setThreadPriority(
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                takeAndProcess();
            } catch (InterruptedException e) {
                // An interrupt ends the loop only when quit is set; otherwise the thread goes back
                // to waiting on the queue.
                if (quit) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void takeAndProcess() throws InterruptedException {
        // Blocks until a command is queued.
        Command<?> request = queue.take();
        processRequest(request);
    }

    private void processRequest(Command<?> request) {
        try {
            // This return still passes through the finally block, so a command cancelled while
            // queued is finished too.
            if(request.isCancelled()){
                return;
            }
            Option option = runner.execute(request);
            if (option.isEnabled()){
                Result<?> result = request.prepare(option);
                delivery.postResponse(request,result);
            } else {
                delivery.postError(request);
            }
        } catch (Exception e) {
            // Any exception from the runner or from prepare is reported as an error rather than
            // ending the worker thread.
            delivery.postError(request);
        } finally {
            request.finish();
        }

    }
}
