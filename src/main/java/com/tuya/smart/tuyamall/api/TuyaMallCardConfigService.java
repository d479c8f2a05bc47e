/*
 * Service contract supplying a mall card's component ids plus click handlers for goods and for its
 * more action.
 */
package com.tuya.smart.tuyamall.api;

import com.tuya.smart.api.service.MicroService;

public abstract class TuyaMallCardConfigService extends MicroService {

    public abstract String getComponentIds();

    public abstract IMallClickCallback goodsClickListener();

    public abstract IMallClickCallback moreClickListener();
}
