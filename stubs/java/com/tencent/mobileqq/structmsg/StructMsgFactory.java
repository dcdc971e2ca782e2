// Stand-in for the host chat app's structured-message builder: the message is the share's extras
// written as "key=value" lines.
package com.tencent.mobileqq.structmsg;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

public class StructMsgFactory {

    public static class StructMsg {
        private final String text;

        StructMsg(String text) {
            this.text = text;
        }

        public byte[] getBytes() {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    public static StructMsg createFromBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : new TreeSet<>(bundle.keySet())) {
            sb.append(key).append('=').append(bundle.get(key)).append('\n');
        }
        return new StructMsg(sb.toString());
    }
}
