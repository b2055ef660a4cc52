package com.drarevex.telemedicinepatient;

/**
 * The older screens' name for {@link com.drarevex.telemedicinepatient.util.Event}.
 */
public class Event<T> extends com.drarevex.telemedicinepatient.util.Event<T> {

    public Event(T content) {
        super(content);
    }

    public Event() {
        super();
    }
}
