// Stands in for the host app's PB-micro message runtime: a field of a protobuf message, built with its field number.
// Encoding and decoding hand on to protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class PBField<T> {
    int fieldNumber;
    boolean has;

    public boolean has() {
        return has;
    }

    abstract void writeTo(CodedOutputStream out) throws IOException;

    abstract void readFrom(CodedInputStream in) throws IOException;

    public static PBStringField initString(int fieldNumber, String def) {
        return init(new PBStringField(def), fieldNumber);
    }

    public static PBBoolField initBool(int fieldNumber, boolean def) {
        return init(new PBBoolField(def), fieldNumber);
    }

    public static PBUInt32Field initUInt32(int fieldNumber, int def) {
        return init(new PBUInt32Field(def), fieldNumber);
    }

    public static PBUInt64Field initUInt64(int fieldNumber, long def) {
        return init(new PBUInt64Field(def), fieldNumber);
    }

    public static PBInt32Field initInt32(int fieldNumber, int def) {
        return init(new PBInt32Field(def), fieldNumber);
    }

    public static PBDoubleField initDouble(int fieldNumber, double def) {
        return init(new PBDoubleField(def), fieldNumber);
    }

    public static PBBytesField initBytes(int fieldNumber) {
        return init(new PBBytesField(ByteStringMicro.EMPTY), fieldNumber);
    }

    /** A message used as a field of another message. */
    public static <M extends MessageMicro<M>> M initMessage(int fieldNumber, M message) {
        return init(message, fieldNumber);
    }

    private static <F extends PBField<?>> F init(F field, int fieldNumber) {
        field.fieldNumber = fieldNumber;
        return field;
    }
}
