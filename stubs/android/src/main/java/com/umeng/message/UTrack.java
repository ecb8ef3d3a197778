// Stand-in for the Umeng push SDK's UTrack (the alias callback).
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
