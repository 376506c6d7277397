package com.dorvidor.event;

/**
 * An EventBus message: the event's name and what it carries (an id, a JSONObject...).
 */
public class EventMessage {
    public final String event;
    public final Object data;

    public EventMessage(String event, Object data) {
        this.event = event;
        this.data = data;
    }
}
