// Stands in for the cloud SDK's logger, handed to the SDK at start.
package cooperation.weiyun.utils;

public class WyLog {
    private static final WyLog INSTANCE = new WyLog();

    public static WyLog getInstance() {
        return INSTANCE;
    }
}
