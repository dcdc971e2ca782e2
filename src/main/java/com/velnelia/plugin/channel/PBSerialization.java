/*
 * Builds and parses the length-prefixed frames of the command channel. serialize wraps a request
 * body under a head that holds the command number, and deserialize splits received bytes back into
 * a parsed head and the raw body bytes.
 */
package com.velnelia.plugin.channel;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.velnelia.plugin.pb.VelneliaPB;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Frames a command-channel package: the head's length (4 bytes, big-endian), the encoded MsgHead, then
 * the encoded MsgBody.
 */
public class PBSerialization {

    public static byte[] serialize(int cmd, VelneliaPB.ReqMsgBody reqBody) {
        VelneliaPB.MsgHead head = new VelneliaPB.MsgHead();
        head.cmd.set(cmd);
        VelneliaPB.MsgBody body = new VelneliaPB.MsgBody();
        body.ReqMsg_body.set(reqBody);
        return pack(head, body);
    }

    public static byte[] pack(VelneliaPB.MsgHead head, VelneliaPB.MsgBody body) {
        byte[] h = head.toByteArray();
        byte[] b = body.toByteArray();
        // Example: a 6-byte head and a 20-byte body give 30 bytes, starting 00 00 00 06.
        return ByteBuffer.allocate(4 + h.length + b.length).putInt(h.length).put(h).put(b).array();
    }

    /**
     * Returns null when the bytes are not a package.
     */
    public PBPackage deserialize(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        int headLength = ByteBuffer.wrap(data).getInt();
        // Rejecting a negative or oversized length keeps copyOfRange inside the data; the body may
        // be empty when the head fills the rest.
        if (headLength < 0 || headLength > data.length - 4) {
            return null;
        }
        try {
            VelneliaPB.MsgHead head = new VelneliaPB.MsgHead()
                    .mergeFrom(Arrays.copyOfRange(data, 4, 4 + headLength));
            return new PBPackage(head, Arrays.copyOfRange(data, 4 + headLength, data.length));
        } catch (InvalidProtocolBufferMicroException e) {
            // An unparsable head is reported the same way as a short frame, by returning null.
            return null;
        }
    }
}
