/*
 * A mutable point: the constructor delegates to update, so both always set all three fields
 * together and one instance can be moved in place.
 */
package practice;

/**
 * One point of a lick's trace: x in page-bitmap pixels, time in milliseconds, and the 1-based page.
 */
public class TracePoint {
    private int x;
    private long time;
    private int page;

    public TracePoint(int x, long time, int page)
    {
        update(x, time, page);
    }

    public int getX() {
        return x;
    }

    public long getTime() {
        return time;
    }

    public int getPage() {
        return page;
    }

    public void update(int x, long time, int page)
    {
        this.x = x;
        this.time = time;
        this.page = page;
    }
}
