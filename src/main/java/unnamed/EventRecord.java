package unnamed;

/**
 * An event being sent, stored in prefs under its time (in seconds).
 */
public class EventRecord {
    private String data;
    private String time;
    private int failedCount;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getKey() {
        return time;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
    }
}
