// Stands in for the host app's PB-micro message runtime: a bytes field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
    PBBytesField(ByteStringMicro def) {
        super(def);
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeByteArray(fieldNumber, value.toByteArray());
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        set(ByteStringMicro.copyFrom(in.readByteArray()));
    }
}
