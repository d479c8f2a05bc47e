// Stand-in for the vendor H5 bridge's helper that answers a page call with success.
package com.tuya.smart.jsbridge.jscomponent.util;

import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public final class SuccessUtil {
    private SuccessUtil() {
    }

    public static void success(ResponseData response, Object data, CompletionHandler<? super ResponseData> handler, boolean keepAlive) {
        response.success = true;
        response.data = data;
        if (keepAlive) {
            handler.setProgressData(response);
        } else {
            handler.complete(response);
        }
    }
}
