// Stands in for the host app's PB-micro message runtime: a bytes field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
    PBBytesField(ByteStringMicro def) {
        super(def, (out, number, value) -> out.writeByteArray(number, value.toByteArray()),
                in -> ByteStringMicro.copyFrom(in.readByteArray()));
    }
}
