// Stand-in for the host chat app's entity store factory: one store per account name.
package com.tencent.mobileqq.persistence;

public abstract class EntityManagerFactory {
    protected final String name;

    protected EntityManagerFactory(String name) {
        this.name = name;
    }
}
