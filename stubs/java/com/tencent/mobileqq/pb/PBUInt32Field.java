// Stands in for the host app's PB-micro message runtime: a uint32 field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
    PBUInt32Field(Integer def) {
        super(def);
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeUInt32(fieldNumber, value);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        set(in.readUInt32());
    }
}
