/*
 * An event carrying an ActionType plus one optional piece of data: a count, a MessageKind, a text
 * or an array of ids, each set by its own constructor. Fields a constructor does not set keep
 * their defaults: mode is receicer, count is 0, and text and ids are null. Timestamp and title can
 * only be set directly.
 */
package com.lorvidor.elvetor.event;

public class ActionRequest {
    public enum ActionType {
        login,
        finish,
        loadmore,
        index,
        video,
        delete,
        category,
        user
    }

    public ActionType action = ActionType.finish;
    public MessageKind mode = MessageKind.receicer;

    public ActionRequest(ActionType action) {
        this.action = action;
    }

    public ActionRequest(ActionType action, int count) {
        this.count = count;
        this.action = action;
    }

    public ActionRequest(ActionType action, MessageKind mode) {
        this.action = action;
        this.mode = mode;
    }

    public ActionRequest(ActionType action, String text) {
        this.action = action;
        this.text = text;
    }

    public ActionRequest(ActionType action, Long[] ids) {
        this.ids = ids;
        this.action = action;
    }

    public Long[] ids;
    public long timestamp;
    public int count;
    public String title;
    public String text;


    public ActionType getAction() {
        return action;
    }

    public MessageKind getMode() {
        return mode;
    }

    public enum MessageKind {
        /**
         * Each kind carries the numeric code returned by getType; getValue maps a code back to its
         * kind.
         */
        receicer(1),send(2),favourite(3);
        private int type;

        MessageKind(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Maps 1 to receicer and 2 to send. Every other number, including 0 or a negative value,
         * maps to favourite.
         */
        public static MessageKind getValue(int type) {
            return type == 1 ? receicer : (type == 2 ? send : favourite);
        }
    }

}
