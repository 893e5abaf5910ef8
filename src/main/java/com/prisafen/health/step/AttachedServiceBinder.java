/*
 * Binder that HealthService returns from onBind and also calls directly to restart
 * AttachedService. Its two methods start or stop AttachedService with an explicit intent built on
 * the host service's base context.
 */
package com.prisafen.health.step;

import android.content.Intent;
import android.os.RemoteException;

import com.prisafen.health.IStrongService;
import com.service.AttachedService;

class AttachedServiceBinder extends IStrongService.Stub {
    /**
     * Held so that each call can reach the host's base context.
     */
    final HealthService service;

    AttachedServiceBinder(HealthService healthService) {
        service = healthService;
        }

    /**
     * 终止远程服务
     *
     * @throws RemoteException
     */
    @Override
    public void stopPeerService() throws RemoteException {
        Intent attachService = new Intent(service.getBaseContext(), AttachedService.class);
        service.getBaseContext().stopService(attachService);
    }

    /**
     * 启动远程服务
     *
     * @throws RemoteException
     */
    @Override
    public void startPeerService() throws RemoteException {
        Intent attachService = new Intent(service.getBaseContext(), AttachedService.class);
        service.getBaseContext().startService(attachService);
    }
}
