// Stand-in for the host chat app's per-account entity store factory. verifyAuthentication
// checks that the store belongs to the signed-in account.
package com.tencent.mobileqq.data;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.persistence.EntityManagerFactory;

public class QQEntityManagerFactory extends EntityManagerFactory {
    public QQEntityManagerFactory(String account) {
        super(account);
    }

    public void verifyAuthentication() {
        String account = BaseApplicationImpl.getApplication().getRuntime().getAccount();
        if (name == null || !name.equals(account)) {
            throw new IllegalStateException("entity store of " + name + " used while " + account + " is signed in");
        }
    }
}
