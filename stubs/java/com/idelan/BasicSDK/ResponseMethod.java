/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): hears how a request ended. */
package com.idelan.BasicSDK;

public interface ResponseMethod<T> {
    void success(int code, T result);

    void failure(int code);
}
