package com.veltanex.sdk.nativeads;

/**
 * Places ad rows into a list of content rows: ads sit at list positions first, first + interval,
 * first + 2 * interval and so on (interval 0: only at first), and only where a content row
 * follows. Example: first 2, interval 5 over 20 content rows gives 25 rows with ads at 2, 7,
 * 12, 17 and 22.
 */
public class BaseAdapterUtil {

    private final int firstPosition;
    private final int interval;

    public BaseAdapterUtil(int firstPosition, int interval) {
        this.firstPosition = firstPosition;
        this.interval = interval;
    }

    public boolean isAdPosition(int position) {
        if (position < firstPosition) {
            return false;
        }
        // With an interval of 0 or less, only firstPosition holds an ad.
        return interval > 0 ? (position - firstPosition) % interval == 0 : position == firstPosition;
    }

    /** The number of ad positions before the list position. */
    private int adsBefore(int position) {
        if (position <= firstPosition) {
            return 0;
        }
        // Example: first 2, interval 5, position 8 gives (8-2-1)/5+1 = 2 ads, at 2 and 7.
        return interval > 0 ? (position - firstPosition - 1) / interval + 1 : 1;
    }

    /** The content index shown at a list position (the next content row for an ad position). */
    public int calculateShiftedPosition(int position) {
        return position - adsBefore(position);
    }

    /** The number of list rows for a number of content rows, ads included. */
    public int calculateShiftedCount(int count) {
        int total = count;
        // Each ad placed grows total, so a slot counts only while rows remain after it. A
        // firstPosition at or past count adds no ad.
        for (int ad = firstPosition; ad < total; ad += interval) {
            total++;
            if (interval <= 0) {
                break;
            }
        }
        return total;
    }
}
