// Stands in, at compile time only, for the hidden com.android.internal.telephony.ITelephony,
// whose android-all 15 version no longer declares endCall() (see README, "Stand-ins").
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall() throws android.os.RemoteException;
}
