/*
 * Keeps a shared, thread-safe first-in-first-out queue of integer ids behind static helpers to
 * test membership, append, remove the oldest, and count.
 */
package cn.jpush.android.helpers;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueHelper {

    public static Queue<Integer> mIdQueue = new ConcurrentLinkedQueue<Integer>();
    public static final String TAG = "NotificationQueueHelper";

    public static boolean queueContains(int id) {
        return mIdQueue.contains(id);
    }

    public static boolean queueOffer(int id) {
        // Duplicates are not rejected.
        return mIdQueue.offer(Integer.valueOf(id));
    }

    public static int queuePoll() {
        Integer id = mIdQueue.poll();
        // Returns 0 when the queue is empty, so a queued id of 0 looks the same as an empty queue.
        return (id != null) ? id : 0;
    }

    public static int queueSize() {
        return mIdQueue.size();
    }

}
