// Stand-in for the vendor H5 bridge's answer handler of an asynchronous page call.
package com.tuya.smart.jsbridge.dsbridge;

public interface CompletionHandler<T> {
    /** The last answer: the call is over. */
    void complete(T value);

    /** An answer that keeps the call open for more. */
    void setProgressData(T value);
}
