/*
 * Binder interface with two calls, startPeerService and stopPeerService, both taking no arguments.
 * Stub is the receiving side, and a subclass supplies the two methods. Stub registers itself under
 * the descriptor string and answers interface queries with that same string. It dispatches
 * transaction codes 1 and 2 to the matching abstract methods.
 */
package com.prisafen.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStrongService extends IInterface {
    public void startPeerService() throws RemoteException;

    public void stopPeerService() throws RemoteException;

    public abstract class Stub extends Binder implements IStrongService {
        public Stub() {
            // attachInterface records this object under the descriptor, so a same-process
            // queryLocalInterface call with that descriptor returns it directly.
            this.attachInterface(this, "com.prisafen.health.StrongService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.prisafen.health.StrongService");
                    return true;
                }
                // Codes 1 and 2 map to startPeerService and stopPeerService. enforceInterface rejects
                // parcels written for another descriptor.
                case 1: {
                    data.enforceInterface("com.prisafen.health.StrongService");
                    this.startPeerService();
                    // writeNoException marks the reply as successful; the call has no return
                    // value, so nothing else is written.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.prisafen.health.StrongService");
                    this.stopPeerService();
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other transaction code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
