/*
 * An event-bus event that carries a command's data in a Bundle.
 */
package uhuh.ugc.shark.event;

import android.os.Bundle;

import com.zalretor.android.lib.core.eventbus.SimpleEvent;

public class CommandEvent extends SimpleEvent {

    public CommandEvent(Bundle b) {
        super(b);
    }
}
