/*
 * Estimates transfer speed from timed samples kept in two queues: one holds samples from the last
 * 8 seconds, the other from the last 3 seconds. addSample prunes both queues against the current
 * time, then appends the new sample to each. The text getters average each window and show the
 * larger result, so a recent burst lifts the figure quickly while the longer window keeps it from
 * falling to zero at once. Upload text averages speed; download text averages traffic.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import com.velnelia.plugin.cloudalbum.util.FileSizeFormatter;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class SpeedCalculator
{
    /**
     * Samples up to 8000 ms old.
     */
    private Deque<SpeedSample> sampleQueue;
    /**
     * Samples up to 3000 ms old; it shares its sample objects with sampleQueue.
     */
    private Deque<SpeedSample> windowQueue;
    /**
     * Reused builders, cleared on each call; each getter returns a new String built from them.
     */
    private StringBuilder uploadText;
    private StringBuilder downloadText;

    private SpeedCalculator()
    {
        this.sampleQueue = new LinkedList();
        this.windowQueue = new LinkedList();
        this.uploadText = new StringBuilder();
        this.downloadText = new StringBuilder();
    }

    /**
     * The marker is ignored; this only delegates to the private constructor.
     */
    public SpeedCalculator(ConstructorMarker marker)
    {
        this();
    }

    /**
     * Empties both windows so the next reading starts without old samples.
     */
    public void reset()
    {
        this.sampleQueue.clear();
        this.windowQueue.clear();
        this.uploadText.setLength(0);
        this.downloadText.setLength(0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void addSample(long bytes, long speed, long traffic)
    {
        // Every age check in this call uses this one timestamp.
        long l = System.currentTimeMillis();
        Iterator localIterator1 = this.sampleQueue.iterator();
        while (localIterator1.hasNext())
        {
            SpeedSample localSample1 = (SpeedSample)localIterator1.next();
            // Strictly greater, so a sample exactly 8000 ms old is kept.
            if (l - localSample1.timeMillis > 8000L) {
                localIterator1.remove();
            }
        }
        Iterator localIterator2 = this.windowQueue.iterator();
        while (localIterator2.hasNext())
        {
            SpeedSample localSample2 = (SpeedSample)localIterator2.next();
            if (l - localSample2.timeMillis > 3000L) {
                localIterator2.remove();
            }
        }
        // The same object goes into both queues.
        SpeedSample localSample3 = new SpeedSample();
        localSample3.bytes = bytes;
        localSample3.timeMillis = l;
        localSample3.speed = speed;
        localSample3.traffic = traffic;
        this.sampleQueue.offerLast(localSample3);
        this.windowQueue.offerLast(localSample3);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getUploadSpeedText()
    {
        this.uploadText.setLength(0);
        SpeedSample[] arrayOfSample1 = new SpeedSample[this.sampleQueue.size()];
        this.sampleQueue.toArray(arrayOfSample1);
        SpeedSample[] arrayOfSample2 = new SpeedSample[this.windowQueue.size()];
        this.windowQueue.toArray(arrayOfSample2);
        long l1 = averageSpeed(arrayOfSample1);
        long l2 = averageSpeed(arrayOfSample2);
        // Example: an 8 s average of 200 and a 3 s average of 500 gives 500; if the recent window
        // averages 0, the longer average of 200 is used.
        if (l1 <= l2) {
            l1 = l2;
        }
        this.uploadText.append(FileSizeFormatter.format(l1)).append("/s");
        return this.uploadText.toString();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getDownloadSpeedText()
    {
        this.downloadText.setLength(0);
        SpeedSample[] arrayOfSample1 = new SpeedSample[this.sampleQueue.size()];
        this.sampleQueue.toArray(arrayOfSample1);
        SpeedSample[] arrayOfSample2 = new SpeedSample[this.windowQueue.size()];
        this.windowQueue.toArray(arrayOfSample2);
        long l1 = averageTraffic(arrayOfSample1);
        long l2 = averageTraffic(arrayOfSample2);
        if (l1 <= l2) {
            l1 = l2;
        }
        // Zero traffic yields an empty string rather than "+0".
        if (l1 > 0L) {
            this.downloadText.append('+').append(FileSizeFormatter.format(l1)).append("/s");
        }
        return this.downloadText.toString();
    }

    long averageSpeed(SpeedSample[] samples)
    {
        long l1 = 0L;
        if ((samples == null) || (samples.length == 0)) {
            return 0L;
        }
        long l2 = 0L;
        for (SpeedSample localSample : samples) {
            l2 += localSample.speed;
        }
        if (l2 > 0L) {
            // Example: speeds 100, 200 and 0 sum to 300 over 3 samples, giving 100.
            return (long)((double) l2 / samples.length);
        }
        // 没有速度数据时按首尾样本的字节差和时间差估算
        l1 = samples[(samples.length - 1)].timeMillis - samples[0].timeMillis;
        // Needs at least two samples with different times; a single sample or equal times return
        // 0.
        if (l1 > 0L) {
            // Example: bytes rising by 2048 over 1000 ms gives 2048 / 1000 * 1024, about 2097.
            return (long)((double)(samples[(samples.length - 1)].bytes - samples[0].bytes) / l1 * 1024.0D);
        }
        return 0L;
    }

    long averageTraffic(SpeedSample[] samples)
    {
        if ((samples == null) || (samples.length == 0)) {
            return 0L;
        }
        long total = 0L;
        for (SpeedSample localSample : samples) {
            total += localSample.traffic;
        }
        // Zero entries count toward the divisor, so idle samples pull the average down; the cast
        // truncates toward zero.
        return (long)((double) total / samples.length);
    }
}
