// Stands in for the cloud SDK's job context: what a job works on, by id.
package com.velnelia.sdk.job;

public class JobContext {
    private final long id;

    public JobContext(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
