/*
 * Plain holder for one reading: its time in milliseconds plus its bytes, speed and traffic values.
 */
package unnamed;

public class SpeedSample
{
    long bytes;
    long speed;
    long timeMillis;
    long traffic;

    SpeedSample() {}
}
