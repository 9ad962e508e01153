/*
 * An event carrying either a ClickAction or an int code. The code constructor leaves action as
 * click, and the action constructor leaves code at 0.
 */
package com.lorvidor.elvetor.event;

public class ClickEvent {

    public enum ClickAction {
        click,
        finish,
        loadmore,
        login
    }


    public ClickAction action = ClickAction.click;

    public ClickEvent(int code) {
        this.code = code;
    }

    public ClickEvent(ClickAction action) {
        this.action = action;
    }

    public int code;

    public ClickAction getAction() {
        return action;
    }


}
