// Stands in for the host app's PB-micro message runtime: a uint32 field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
    PBUInt32Field(Integer def) {
        super(def, CodedOutputStream::writeUInt32, CodedInputStream::readUInt32);
    }
}
