// Stands in for the host app's PB-micro message runtime: a double field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBDoubleField extends PBPrimitiveField<Double> {
    PBDoubleField(Double def) {
        super(def);
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeDouble(fieldNumber, value);
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        set(in.readDouble());
    }
}
