package com.velnelia.plugin.albumbackup.upload;

/**
 * Boxed fields start as null and must be set before the address fetcher reads them.
 */
public class AlbumUploadJobContext$PhotoExtInfo {

    public Integer sourceType;
    public Long takeTime;
    public Double latitude;
    public Double longitude;
}
