// Stands in for the host app's PB-micro message runtime: a bool field, encoded by protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

public final class PBBoolField extends PBPrimitiveField<Boolean> {
    PBBoolField(Boolean def) {
        super(def, CodedOutputStream::writeBool, CodedInputStream::readBool);
    }
}
