// Stands in for the host app's PB-micro message runtime: a string field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBStringField extends PBPrimitiveField<String> {
    PBStringField(String def) {
        super(def, CodedOutputStream::writeString, CodedInputStream::readString);
    }
}
