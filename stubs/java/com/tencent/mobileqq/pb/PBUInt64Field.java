// Stands in for the host app's PB-micro message runtime: a uint64 field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBUInt64Field extends PBPrimitiveField<Long> {
    PBUInt64Field(Long def) {
        super(def, CodedOutputStream::writeUInt64, CodedInputStream::readUInt64);
    }
}
