package com.drarevex.telemedicinepatient.util;

/**
 * A value handed to observers of a LiveData that is to be acted on once: getContentIfNotHandled
 * returns the content the first time and null afterwards; getContent (content) returns it always.
 */
public class Event<T> {

    private final T content;

    public boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public Event() {
        this(null);
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T getContent() {
        return content;
    }
}
