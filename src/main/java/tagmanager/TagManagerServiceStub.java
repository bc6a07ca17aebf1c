/*
 * Server-side binder stub for the same interface: subclasses implement the service methods, and
 * onTransact decodes incoming parcels into calls on them. asInterface is the client entry point
 * and chooses between the local object and a TagManagerServiceProxy.
 */
package tagmanager;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TagManagerServiceStub extends BinderStub implements TagManagerService {
    public TagManagerServiceStub() {
        super("com.google.android.gms.tagmanager.internal.ITagManagerService");
    }

    public static TagManagerService asInterface(IBinder binder) {
        TagManagerService tagManagerService;
        if (binder == null) {
            return null;
        }
        // When the binder lives in this process, queryLocalInterface returns the service object
        // itself and calls skip parceling. A remote binder gives no match and is wrapped in a
        // proxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerService");
        if (localInterface instanceof TagManagerService) {
            tagManagerService = (TagManagerService) localInterface;
        } else {
            tagManagerService = new TagManagerServiceProxy(binder);
        }
        return tagManagerService;
    }

    @Override // tagmanager.BinderStub
    protected final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the same order the proxy writes them. Codes 1 to 3 are handled in
        // the outer switch and 101 and 102 in the nested one. Any other code returns false and
        // writes no reply.
        switch (code) {
            case 1:
                previewContainer(parcel.readString(), parcel.readString(), parcel.readString());
                break;
            case 2:
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                String readString3 = parcel.readString();
                IBinder callbackBinder = parcel.readStrongBinder();
                LoadContainerCallback loadContainerCallback;
                // A null binder stays a null callback. Otherwise a local callback is used directly
                // and a remote one is wrapped in a LoadContainerCallbackProxy, mirroring
                // asInterface.
                if (callbackBinder == null) {
                    loadContainerCallback = null;
                } else {
                    IInterface callbackInterface = callbackBinder.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerLoadContainerCallback");
                    loadContainerCallback = callbackInterface instanceof LoadContainerCallback
                            ? (LoadContainerCallback) callbackInterface
                            : new LoadContainerCallbackProxy(callbackBinder);
                }
                loadContainer(readString, readString2, readString3, loadContainerCallback);
                break;
            case 3:
                refresh();
                break;
            default:
                switch (code) {
                    case 101:
                        dispatchEvent(parcel.readString(), (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR), parcel.readString(), parcel.readLong(), ParcelUtils.readBoolean(parcel));
                        break;
                    case 102:
                        dispatch();
                        break;
                    default:
                        return false;
                }
        }
        // Reached only for a handled code, and marks the reply as successful for the caller.
        reply.writeNoException();
        return true;
    }
}
