// Stands in for the host's transport of the cloud SDK's requests. The local replacement answers its
// commands itself and serves no raw requests, so a request sent here is answered with an error
// naming the command.
package cooperation.weiyun.channel;

public class WySender {
    public interface ICallback {
        void a(int errorCode, String errorMsg, byte[] body);
    }

    private static final WySender INSTANCE = new WySender();

    public static WySender a() {
        return INSTANCE;
    }

    public void a(String cmd, byte[] body, ICallback callback) {
        if (callback != null) {
            callback.a(-1, "no server for command " + cmd, null);
        }
    }
}
