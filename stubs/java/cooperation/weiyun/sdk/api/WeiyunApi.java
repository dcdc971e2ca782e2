// Stands in for the cloud SDK's account API: the sign-in service's independent album password and
// the album status report. The password comes from the setting velnelia.album.password (none when
// unset or empty); a right password earns a signature that later verifies without asking again.
// Status reports are recorded by the local cloud store. Answers are posted to the main thread.
package cooperation.weiyun.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.weiyun.WeiyunLiteGlobal;
import com.tencent.weiyun.store.CloudStore;
import com.tencent.weiyun.utils.NetworkUtils;

import cooperation.weiyun.ResponseHandler;
import cooperation.weiyun.channel.pb.WeiyunPB;
import cooperation.weiyun.utils.PreferenceUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WeiyunApi {
    /** The password or the signature does not match. */
    public static final int ERR_PWD_WRONG = 1030;

    private static final String KEY_SIG = "key_pwd_sig";
    private static final String KEY_QUERIED = "key_pwd_queried";
    private static final String KEY_HAS = "key_pwd_has";
    private static final String KEY_VERIFIED = "key_pwd_verified";

    private static String password() {
        String p = System.getProperty("velnelia.album.password");
        return (p == null || p.length() == 0) ? null : p;
    }

    private static long uin() {
        return WeiyunLiteGlobal.getInstance().getCurrentUin();
    }

    /** The same preferences file PreferenceUtils uses for this account. */
    private static SharedPreferences prefs(Context context, long uin) {
        return PreferenceUtils.prefs(context, String.valueOf(uin));
    }

    private static boolean offline() {
        return !NetworkUtils.isNetworkAvailable(WeiyunLiteGlobal.getInstance().getContext());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String signature(String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return CloudStore.hex(md.digest((uin() + ":" + pwd).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored signature of the current account, or null. */
    public static String a(Context context) {
        return prefs(context, uin()).getString(KEY_SIG, null);
    }

    /** Forgets the stored signature of the account. */
    public static void a(Context context, long uin) {
        prefs(context, uin).edit().remove(KEY_SIG).apply();
    }

    public static void a(Context context, String sig) {
        prefs(context, uin()).edit().putString(KEY_SIG, sig).apply();
    }

    /** Marks that the password state was queried once for the account. */
    public static void a(Context context, boolean queried) {
        prefs(context, uin()).edit().putBoolean(KEY_QUERIED, queried).apply();
    }

    /** Records whether the account has a password on ("key_pwd_has"). */
    public static void b(Context context, boolean has) {
        prefs(context, uin()).edit().putBoolean(KEY_HAS, has).apply();
    }

    /** Records that the account passed verification. */
    public static void c(Context context, boolean verified) {
        prefs(context, uin()).edit().putBoolean(KEY_VERIFIED, verified).apply();
    }

    /** Whether the password state was queried before for the current account. */
    public static boolean a() {
        return prefs(WeiyunLiteGlobal.getInstance().getContext(), uin()).getBoolean(KEY_QUERIED, false);
    }

    /** Answers whether a password is set. */
    public static void a(IWeiyunCallback<WeiyunPB.PwdQueryMsgRsp> callback) {
        if (offline()) {
            post(() -> callback.a(ResponseHandler.ERR_NETWORK, "network unavailable", null));
            return;
        }
        WeiyunPB.PwdQueryMsgRsp rsp = new WeiyunPB.PwdQueryMsgRsp();
        rsp.pwd_open.set(password() != null);
        post(() -> callback.a(rsp));
    }

    /** Verifies a typed password; a match answers the signature. */
    public static void a(String pwd, IWeiyunCallback<WeiyunPB.PwdVerifyMsgRsp> callback) {
        verify(pwd != null && pwd.equals(password()), callback);
    }

    /** Verifies a stored signature. */
    public static void b(String sig, IWeiyunCallback<WeiyunPB.PwdVerifyMsgRsp> callback) {
        String pwd = password();
        verify(pwd == null || (sig != null && sig.equals(signature(pwd))), callback);
    }

    private static void verify(boolean ok, IWeiyunCallback<WeiyunPB.PwdVerifyMsgRsp> callback) {
        if (offline()) {
            post(() -> callback.a(ResponseHandler.ERR_NETWORK, "network unavailable", null));
            return;
        }
        if (!ok) {
            post(() -> callback.a(ERR_PWD_WRONG, "wrong password", null));
            return;
        }
        WeiyunPB.PwdVerifyMsgRsp rsp = new WeiyunPB.PwdVerifyMsgRsp();
        String pwd = password();
        rsp.cs_sig.set(ByteStringMicro.copyFromUtf8(pwd == null ? "" : signature(pwd)));
        post(() -> callback.a(rsp));
    }

    /** The cloud store records the report; a red dot is asked for while photos wait for backup. */
    public static void reportAlbumStatus(WeiyunPB.DiskAlbumStatusReportReq req,
                                         IWeiyunCallback<WeiyunPB.DiskAlbumStatusReportRsp> callback) {
        if (offline()) {
            post(() -> callback.a(ResponseHandler.ERR_NETWORK, "network unavailable", null));
            return;
        }
        CloudStore.get().recordAlbumStatus(req.during_days.get(), req.new_pic_number.get(),
                req.unbaked_pic_number.get(), req.new_user.get());
        WeiyunPB.DiskAlbumStatusReportRsp rsp = new WeiyunPB.DiskAlbumStatusReportRsp();
        rsp.need_red_touch.set(req.unbaked_pic_number.get() > 0);
        post(() -> callback.a(rsp));
    }
}
