/*
 * Hands a command's result, or its failure, back to the command's issuer.
 */
package uhuh.ugc.shark.task;

import uhuh.ugc.shark.c.command.Command;
import uhuh.ugc.shark.c.command.Result;

public interface ResponseDelivery {

    void postResponse(Command<?> request, Result<?> response);

    void postError(Command<?> request);
}
