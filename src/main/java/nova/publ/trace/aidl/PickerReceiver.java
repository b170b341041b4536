/*
 * Parcelable receiver, identified by an id and a session id, that turns picked values into JSON
 * and forwards them to an IReceiverListener. onReceive hands each value to the executor held in
 * mExecutor, so conversion and the listener call run off the caller's thread. Only the two ids,
 * workWay and path are parceled; a copy built by CREATOR gets a fresh executor and has no listener
 * until setReceiveListener is called.
 */
package nova.publ.trace.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;

import nova.publ.serializable.PPickItem;
import nova.android.netmangerservice.external.bean.wifistation.WifiResult;

import novj.publ.os.FutureScheduledExecutor;
import nova.android.toolscomponent.JsonUtil;

public class PickerReceiver implements Parcelable{
    private int mSessionId;
    private int mId;
    public final int workWay;
    public String path;
    private IReceiverListener mReceiverListener;
    /**
     * trace 维护采集与接收线程
     */
    FutureScheduledExecutor mExecutor;


    public PickerReceiver(int id,int sessionId,int workWay,String path) {
        mId = id;
        mSessionId = sessionId;
        this.workWay = workWay;
        this.path = path;
        mExecutor = new FutureScheduledExecutor(2);
    }

    public int getSessionId() {
        return mSessionId;
    }

    public int getId() {
        return mId;
    }

    /**
     * Returns 0 at once, before the task has run; a value that is neither WifiResult nor
     * PPickItem, null included, sends an empty string to the listener.
     */
    public int onReceive(final Parcelable value){
        mExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String jstr="";
                if(value instanceof WifiResult){
                    WifiResult result=(WifiResult)value;
                    Gson gson=new Gson();
                    jstr=gson.toJson(result);
                }
                else if(value instanceof PPickItem){
                    PPickItem item=(PPickItem)value;
                    jstr=JsonUtil.toJsonString(item);
                    Log.i("VVV","PPickItem jstr="+jstr);
                }
                if(null!=mReceiverListener){
                    // A RemoteException from the listener is printed and dropped, so the task
                    // still ends normally.
                    try {
                        mReceiverListener.onReceiver(jstr);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Log.i("TEST","PickerReceiver onReceive,listener");

                }
                else{
                    Log.i("TEST","mReceiverListener==null");
                }
            }
        });
        return 0;
    }

    /**
     * Tasks read this field when they run, so values handled while it is null are only logged.
     */
    public void setReceiveListener(IReceiverListener receiveListener){
        this.mReceiverListener = receiveListener;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is session id, id, workWay, path; createFromParcel reads in the same order.
        dest.writeInt(mSessionId);
        dest.writeInt(mId);
        dest.writeInt(workWay);
        dest.writeString(path);
    }

    public static final Parcelable.Creator<PickerReceiver> CREATOR = new Parcelable.Creator<PickerReceiver>() {

        @Override
        public PickerReceiver createFromParcel(Parcel in) {
            int mSessionId;
            int mId;
            int workWay;
            String path;
            mSessionId = in.readInt();
            mId = in.readInt();
            workWay = in.readInt();
            path = in.readString();
            // The constructor takes id before session id, so the locals are passed in the opposite
            // order from how they were read.
            return new PickerReceiver(mId,mSessionId,workWay,path);
        }

        @Override
        public PickerReceiver[] newArray(int size) {
            return new PickerReceiver[size];
        }
    };
}
