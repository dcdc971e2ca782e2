// Stands in for the host app's PB-micro runtime: a protobuf message whose fields are its public PBField members
// (each built with its field number). Encoding and decoding hand on to protobuf-java.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {

    private List<PBField<?>> fields() {
        List<PBField<?>> list = new ArrayList<>();
        for (Field f : getClass().getFields()) {
            if (PBField.class.isAssignableFrom(f.getType())) {
                try {
                    list.add((PBField<?>) f.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        list.sort(Comparator.comparingInt(p -> p.fieldNumber));
        return list;
    }

    @Override
    public boolean has() {
        if (has) {
            return true;
        }
        for (PBField<?> f : fields()) {
            if (f.has()) {
                return true;
            }
        }
        return false;
    }

    /** Copies every field of the other message into this one. */
    public void set(T other) {
        try {
            mergeFrom(other.toByteArray());
        } catch (InvalidProtocolBufferMicroException e) {
            throw new IllegalStateException(e);
        }
        has = true;
    }

    public final byte[] toByteArray() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            for (PBField<?> f : fields()) {
                if (f.has()) {
                    f.writeTo(out);
                }
            }
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public final T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            List<PBField<?>> fields = fields();
            int tag;
            while ((tag = in.readTag()) != 0) {
                PBField<?> target = null;
                for (PBField<?> f : fields) {
                    if (f.fieldNumber == WireFormat.getTagFieldNumber(tag)) {
                        target = f;
                    }
                }
                if (target == null) {
                    in.skipField(tag);
                } else {
                    target.readFrom(in);
                }
            }
            return (T) this;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
    }

    @Override
    void writeTo(CodedOutputStream out) throws IOException {
        out.writeByteArray(fieldNumber, toByteArray());
    }

    @Override
    void readFrom(CodedInputStream in) throws IOException {
        mergeFrom(in.readByteArray());
        has = true;
    }
}
