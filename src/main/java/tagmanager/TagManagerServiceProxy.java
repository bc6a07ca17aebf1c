/*
 * Client-side binder proxy for the tag manager service interface: each method writes its arguments
 * into a parcel and sends it with a transaction code. Parcels carry no field names, so the write
 * order and the codes must match the reads in TagManagerServiceStub.onTransact exactly. The codes
 * are 1 for previewContainer, 2 for loadContainer, 3 for refresh, 101 for dispatchEvent and 102
 * for dispatch.
 */
package tagmanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TagManagerServiceProxy extends BinderProxy implements TagManagerService {
    TagManagerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.tagmanager.internal.ITagManagerService");
    }

    @Override // tagmanager.TagManagerService
    public final void dispatchEvent(String str, Bundle bundle, String str2, long j, boolean z) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelUtils.writeBundle(parcel, bundle);
        parcel.writeString(str2);
        parcel.writeLong(j);
        ParcelUtils.writeBoolean(parcel, z);
        transact(101, parcel);
    }

    @Override // tagmanager.TagManagerService
    public final void dispatch() throws RemoteException {
        transact(102, obtainParcel());
    }

    @Override // tagmanager.TagManagerService
    public final void refresh() throws RemoteException {
        transact(3, obtainParcel());
    }

    @Override // tagmanager.TagManagerService
    public final void loadContainer(String str, String str2, String str3, LoadContainerCallback loadContainerCallback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeString(str3);
        // The callback goes in as a strong binder, and the stub reads it back with
        // readStrongBinder before wrapping it.
        ParcelUtils.writeStrongInterface(parcel, loadContainerCallback);
        transact(2, parcel);
    }

    @Override // tagmanager.TagManagerService
    public final void previewContainer(String str, String str2, String str3) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        parcel.writeString(str2);
        parcel.writeString(str3);
        transact(1, parcel);
    }
}
