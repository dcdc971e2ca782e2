// Stands in for the host app's PB-micro message runtime: a bool field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBBoolField extends PBPrimitiveField<Boolean> {
    PBBoolField(Boolean def) {
        super(def);
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeBool(fieldNumber, value);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        set(in.readBool());
    }
}
