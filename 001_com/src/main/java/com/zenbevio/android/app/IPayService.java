/*
 * Defines a cross-process payment service interface and its Binder plumbing. A caller gets an
 * IPayService from asInterface and calls it like a local object. In another process the Proxy
 * writes the interface token and arguments into a Parcel and sends them with a numbered
 * transaction. Stub.onTransact checks the token, reads the arguments in the same order, runs the
 * service's own implementation, and writes a no-exception header and any return value. The Proxy
 * then reads that header, which rethrows a remote exception, before it reads the result. Both
 * sides must keep the transaction numbers and the order of Parcel fields identical.
 */
package com.zenbevio.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPayService extends IInterface {
	public String test() throws RemoteException;

	public String prePay(String content) throws RemoteException;

	public String pay(String content) throws RemoteException;

	public void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	public abstract static class Stub extends Binder implements IPayService {
		/**
		 * Written first by the Proxy and checked by enforceInterface in onTransact, so both ends
		 * must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.zenbevio.android.app.IPayService";
		/**
		 * The onTransact switch and the Proxy methods use the literals 1 to 5, so these constants
		 * must match them.
		 */
		static final int TRANSACTION_test = 1;
		static final int TRANSACTION_prePay = 2;
		static final int TRANSACTION_pay = 3;
		static final int TRANSACTION_registerCallback = 4;
		static final int TRANSACTION_unregisterCallback = 5;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A binder from this same process yields the Stub object itself, so calls skip
		 * marshalling; any other binder is wrapped in a new Proxy. A null binder gives null.
		 */
		public static IPayService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
				return (IPayService) (localInterface != null && localInterface instanceof IPayService ? (IPayService) localInterface : new Stub.Proxy(binder));
			}
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Returning true means the code was handled here; unknown codes go to Binder's default
		 * handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String result;
			switch(code) {
				case 1:
					data.enforceInterface(DESCRIPTOR);
					result = this.test();
					reply.writeNoException();
					reply.writeString(result);
					return true;
				case 2:
					data.enforceInterface(DESCRIPTOR);
					String prePayArg = data.readString();
					String prePayResult = this.prePay(prePayArg);
					reply.writeNoException();
					reply.writeString(prePayResult);
					return true;
				case 3:
					data.enforceInterface(DESCRIPTOR);
					String payArg = data.readString();
					String payResult = this.pay(payArg);
					reply.writeNoException();
					reply.writeString(payResult);
					return true;
				case 4:
					data.enforceInterface(DESCRIPTOR);
					// The callback arrives as a raw binder and is turned back into an
					// IRemoteServiceCallback, which may be a proxy to the caller's process.
					IRemoteServiceCallback addedCallback = com.zenbevio.android.app.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(addedCallback);
					reply.writeNoException();
					return true;
				case 5:
					data.enforceInterface(DESCRIPTOR);
					IRemoteServiceCallback removedCallback = com.zenbevio.android.app.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(removedCallback);
					reply.writeNoException();
					return true;
				// Answers with only the descriptor string and no exception header.
				case 1598968902:
					reply.writeString(DESCRIPTOR);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IPayService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String test() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(1, data, reply, 0);
					// Must come before reading the result, because the reply starts with the
					// exception header written by onTransact.
					reply.readException();
					result = reply.readString();
				} finally {
					// Both Parcels are recycled even when transact or readException throws, so
					// each call returns its pair to the pool.
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public String prePay(String content) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(content);
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public String pay(String content) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				String result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(content);
					this.remote.transact(3, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, which the service receives as a
					// null callback.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					this.remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					this.remote.transact(5, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
		}
	}
}
