// Stands in for the cloud SDK's user item: space used and total of the local cloud store, and the
// membership flags (not VIP unless a test sets it through CloudStore.setVip).
package com.tencent.weiyun.data;

public class UserItem {
    public long usedSpace;
    public long totalSpace;
    public boolean velneliaVip;
    public boolean velneliaSuperVip;
}
