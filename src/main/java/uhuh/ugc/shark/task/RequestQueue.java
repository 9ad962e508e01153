package uhuh.ugc.shark.task;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import uhuh.ugc.shark.c.command.Command;

public class RequestQueue {
    private LinkedBlockingQueue<Command<?>> queue =new LinkedBlockingQueue<>();
    private final ArrayList<Command<?>> pendingRequests = new ArrayList<>();
    private DispatchThread dispatcher;

    RequestQueue(CommandRunner runner, ResponseDelivery rd){
        dispatcher = new DispatchThread(queue,runner,rd);
    }

    /**
     * Call once: starting a Thread twice throws IllegalThreadStateException.
     */
    public void start(){
        dispatcher.start();
    }

    /**
     * The queue is attached even when the command is a duplicate.
     */
    public void add(Command<?>command){
        command.setSource(this);
        // Duplicates of a command not yet finished are found by equals and dropped. The lock
        // guards only the list, because the blocking queue is already thread-safe.
        synchronized (pendingRequests){
            if (pendingRequests.contains(command)){
                return;
            }
            pendingRequests.add(command);
        }
        queue.add(command);
    }

    /**
     * Called when the command has been processed, so an equal command can be added again.
     */
    public void finish(Command<?> command){
        synchronized (pendingRequests){
            pendingRequests.remove(command);
        }
    }

}
