/*
 * Holds one event's schedule and recurrence fields, all as strings, and compares schedules by the
 * value of every field. The constructor sets each field to an empty string, so two freshly built
 * schedules are equal and share a hash code.
 */
package com.mibevo.MibevoClient;

public class EventSchedule {

    public String eventId;
    public String startTime;
    public String duration;
    public String frequency;
    public String endTime;
    public String interval;
    public String byMonth;
    public String byWeekNum;
    public String byYearDay;
    public String byMonthDay;
    public String byDay;
    public String bySetPos;
    public String weekStartDay;
    public String count;
    public String until;

    public EventSchedule() {
        // These non-null defaults matter because equals calls equals on this object's own fields
        // directly.
        eventId = new String();
        startTime = new String();
        duration = new String();
        frequency = new String();
        endTime = new String();
        interval = new String();
        byMonth = new String();
        byWeekNum = new String();
        byYearDay = new String();
        byMonthDay = new String();
        byDay = new String();
        bySetPos = new String();
        weekStartDay = new String();
        count = new String();
        until = new String();
    }

    @Override
    public boolean equals(Object o) {
        if ((o instanceof EventSchedule)) {
            EventSchedule so = (EventSchedule)o;
            // All fifteen fields must match by text, so separately built strings with the same
            // characters count as equal.
            if (byDay.equals(so.byDay) &&
                    byMonth.equals(so.byMonth) &&
                    byMonthDay.equals(so.byMonthDay) &&
                    bySetPos.equals(so.bySetPos) &&
                    byWeekNum.equals(so.byWeekNum) &&
                    byYearDay.equals(so.byYearDay) &&
                    count.equals(so.count) &&
                    duration.equals(so.duration) &&
                    endTime.equals(so.endTime) &&
                    eventId.equals(so.eventId) &&
                    frequency.equals(so.frequency) &&
                    interval.equals(so.interval) &&
                    startTime.equals(so.startTime) &&
                    until.equals(so.until) &&
                    weekStartDay.equals(so.weekStartDay)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields as equals, so equal schedules always get equal hash
        // codes; Objects.hash also accepts null fields.
        return java.util.Objects.hash(byDay, byMonth, byMonthDay, bySetPos, byWeekNum, byYearDay, count,
                duration, endTime, eventId, frequency, interval, startTime, until, weekStartDay);
    }

}
