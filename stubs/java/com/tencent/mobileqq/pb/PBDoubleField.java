// Stands in for the host app's PB-micro message runtime: a double field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBDoubleField extends PBPrimitiveField<Double> {
    PBDoubleField(Double def) {
        super(def, CodedOutputStream::writeDouble, CodedInputStream::readDouble);
    }
}
