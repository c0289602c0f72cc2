package com.zenbevio.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that the merchant's app registers with IPayService: the service asks it to start
 * the SDK's screen in the caller's task.
 */
public interface IRemoteServiceCallback extends IInterface {
	public void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException;

	public abstract static class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.zenbevio.android.app.IRemoteServiceCallback";
		static final int TRANSACTION_startActivity = 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
			return localInterface instanceof IRemoteServiceCallback ? (IRemoteServiceCallback) localInterface : new Stub.Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch(code) {
				case TRANSACTION_startActivity:
					data.enforceInterface(DESCRIPTOR);
					String packageName = data.readString();
					String className = data.readString();
					int callingPid = data.readInt();
					Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					this.startActivity(packageName, className, callingPid, extras);
					reply.writeNoException();
					return true;
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IRemoteServiceCallback {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					data.writeInt(callingPid);
					if (extras != null) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(TRANSACTION_startActivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
