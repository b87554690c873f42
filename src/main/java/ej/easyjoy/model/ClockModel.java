package ej.easyjoy.model;

import java.io.Serializable;

/** One alarm; repeatMode holds WORKDAYS and WEEKEND flags, read only when isRepeat is set. */
public class ClockModel implements Serializable {
    public static final int WORKDAYS = 0x10000;
    public static final int WEEKEND = 0x1000000;

    public int id;
    public String name;
    public String time;
    public String nextTime;
    public boolean isRepeat;
    public boolean isOpen;
    public int repeatMode;
    public int putOffTime;
    public int voiceType;
    public int ringType;
    public String ringPath;

    /** Index in the repeat_names array: once, Monday to Friday, Saturday and Sunday, every day. */
    public int getRepeatIndex() {
        if (!isRepeat) {
            return 0;
        }
        return ((repeatMode & WORKDAYS) != 0 ? 1 : 0) + ((repeatMode & WEEKEND) != 0 ? 2 : 0);
    }

    public void setRepeatIndex(int index) {
        isRepeat = index != 0;
        repeatMode = ((index & 1) != 0 ? WORKDAYS : 0) | ((index & 2) != 0 ? WEEKEND : 0);
    }
}
