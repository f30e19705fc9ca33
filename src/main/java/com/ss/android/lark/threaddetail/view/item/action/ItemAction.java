package com.ss.android.lark.threaddetail.view.item.action;

/** An action taken on a thread list item: its event carries what was done (key) and to what (value). */
public final class ItemAction {
    private ItemAction() {
    }

    public static class Payload {
        public final String key;
        public final String value;

        public Payload(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class Event {
        private final Payload payload;

        public Event(Payload payload) {
            this.payload = payload;
        }

        public Payload getPayload() {
            return payload;
        }
    }
}
