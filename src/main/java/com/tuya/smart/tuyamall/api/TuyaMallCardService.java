/*
 * Service contract for a mall card: builds its view for a context and refreshes it on update.
 */
package com.tuya.smart.tuyamall.api;

import android.content.Context;
import android.view.View;

import com.tuya.smart.api.service.MicroService;

public abstract class TuyaMallCardService extends MicroService {

    public abstract View getView(Context context);

    public abstract void update();
}
