// Stands in for the host app's PB-micro message runtime: a int32 field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBInt32Field extends PBPrimitiveField<Integer> {
    PBInt32Field(Integer def) {
        super(def, CodedOutputStream::writeInt32, CodedInputStream::readInt32);
    }
}
