// Stands in for the cloud SDK's string helper: the text of a protocol bytes value.
package cooperation.weiyun.utils;

import com.tencent.mobileqq.pb.ByteStringMicro;

public class StringUtils {
    public static String a(ByteStringMicro bytes) {
        return bytes == null ? null : bytes.toStringUtf8();
    }
}
