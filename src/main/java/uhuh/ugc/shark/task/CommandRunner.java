/*
 * Runs one command synchronously and returns its outcome as an Option.
 */
package uhuh.ugc.shark.task;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Option;

public interface CommandRunner {
    Option execute(Command<?> request);
}
