// Stand-in for the host chat app's pair type: two values.
package com.tencent.util;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
