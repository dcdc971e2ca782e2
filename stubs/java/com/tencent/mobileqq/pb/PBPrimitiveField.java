// Stands in for the host app's PB-micro message runtime: a scalar field holding one value, written and read
// by the protobuf-java calls its kind of field hands in.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class PBPrimitiveField<T> extends PBField<T> {
    interface Writer<T> {
        void write(CodedOutputStream out, int fieldNumber, T value) throws IOException;
    }

    interface Reader<T> {
        T read(CodedInputStream in) throws IOException;
    }

    T value;
    private final Writer<T> writer;
    private final Reader<T> reader;

    PBPrimitiveField(T def, Writer<T> writer, Reader<T> reader) {
        this.value = def;
        this.writer = writer;
        this.reader = reader;
    }

    public T get() {
        return value;
    }

    public void set(T v) {
        value = v;
        has = true;
    }

    @Override
    final void writeTo(CodedOutputStream out) throws IOException {
        writer.write(out, fieldNumber, value);
    }

    @Override
    final void readFrom(CodedInputStream in) throws IOException {
        set(reader.read(in));
    }
}
