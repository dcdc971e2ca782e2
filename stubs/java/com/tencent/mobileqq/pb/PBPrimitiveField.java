// Stands in for the host app's PB-micro message runtime: a scalar field holding one value.
package com.tencent.mobileqq.pb;

public abstract class PBPrimitiveField<T> extends PBField<T> {
    T value;

    PBPrimitiveField(T def) {
        this.value = def;
    }

    public T get() {
        return value;
    }

    public void set(T v) {
        value = v;
        has = true;
    }
}
