package com.syvovio.ipp.activity.htlock;

/**
 * One entry of a door lock's history as the history page shows it: event type and value, its
 * date text and time in milliseconds, its place in the list and the day group it falls in.
 */
public class HistoryBean {
    private int type;
    private int value;
    private String date;
    private long timestamp;
    private int index;
    private String timeDivide;
    private String id;

    public HistoryBean(int type, int value, String date, long timestamp) {
        this.type = type;
        this.value = value;
        this.date = date;
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimeDivide(String timeDivide) {
        this.timeDivide = timeDivide;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The same record of the lock: its place in the lock's history and what happened when. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryBean)) {
            return false;
        }
        HistoryBean other = (HistoryBean) o;
        return index == other.index && type == other.type && value == other.value && timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return ((index * 31 + type) * 31 + value) * 31 + (int) timestamp;
    }
}
