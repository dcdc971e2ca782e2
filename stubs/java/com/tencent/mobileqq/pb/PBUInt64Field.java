// Stands in for the host app's PB-micro message runtime: a uint64 field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt64Field extends PBPrimitiveField<Long> {
    PBUInt64Field(Long def) {
        super(def);
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeUInt64(fieldNumber, value);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        set(in.readUInt64());
    }
}
