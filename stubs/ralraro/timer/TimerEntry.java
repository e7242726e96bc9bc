package ralraro.timer;

import java.io.Serializable;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * One named timer window of WnsTimerCenter.
 */
public class TimerEntry implements Serializable {

    public String name;

    public long startTime;

    public long endTime;

    public boolean flag;

    public TimerEntry(String name, long startTime, long endTime, boolean flag) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.flag = flag;
    }
}
