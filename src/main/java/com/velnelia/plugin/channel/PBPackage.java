package com.velnelia.plugin.channel;

import com.velnelia.plugin.pb.VelneliaPB;

/**
 * One package of the command channel: its head and the encoded MsgBody.
 */
public class PBPackage {
    private final VelneliaPB.MsgHead head;
    private final byte[] body;

    public PBPackage(VelneliaPB.MsgHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    public VelneliaPB.MsgHead getHead() {
        return head;
    }

    public byte[] getBody() {
        return body;
    }
}
