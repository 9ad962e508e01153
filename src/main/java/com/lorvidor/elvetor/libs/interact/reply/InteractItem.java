/*
 * Holds an interaction entry's id, type and text, and exposes only the text through a getter.
 */
package com.lorvidor.elvetor.libs.interact.reply;

public class InteractItem {
    String text;
    int id;
    int type;

    public InteractItem(int id, int type, String text) {
        this.id = id;
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
