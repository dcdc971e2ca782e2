// Stands in for the cloud SDK's file-system interface: only the error status its callbacks carry.
package com.velnelia.sdk;

public interface IWyFileSystem {

    class WyErrorStatus {
        public int errorCode;
        public String errorMsg;
    }
}
