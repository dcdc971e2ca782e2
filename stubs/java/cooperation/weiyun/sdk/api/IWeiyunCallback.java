// Stands in for the cloud SDK's API callback: a(rsp) on success, a(code, msg, rsp) on failure.
package cooperation.weiyun.sdk.api;

public interface IWeiyunCallback<T> {
    void a(int errorCode, String errorMsg, T rsp);

    void a(T rsp);
}
