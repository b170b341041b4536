package nova.priv.terminal.syssetting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import nova.android.messengercomponent.BundleExtensionKt;
import nova.android.messengercomponent.ProcessMessage;

/**
 * A client of MainService's messenger, as another app (the screen app) is: it binds the service by
 * its action, sends requests (Message.what = 3, {"command": type << 24 | action << 16 | 0x16,
 * "data": ...}) and waits for the replies ("status", "data"), running the main looper meanwhile.
 */
public final class MessengerClient {
    private final Messenger service;
    private final Messenger replies;
    /**
     * Replies by sequence number, written on the handler thread and read and removed on the
     * caller's.
     */
    private final Map<Integer, Message> answers = new ConcurrentHashMap<>();

    private MessengerClient(Messenger service) {
        this.service = service;
        // Replies land on their own thread, so they are stored even while the caller runs the main
        // looper in await.
        HandlerThread thread = new HandlerThread("messenger-client");
        thread.start();
        replies = new Messenger(new Handler(thread.getLooper(), msg -> {
            // Only messages with arg2 2 are kept. A later one with the same arg1 replaces an
            // earlier one.
            if (msg.arg2 == 2) {
                // The looper recycles msg once this returns, so its fields are copied out first.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                copy.replyTo = msg.replyTo;
                answers.put(msg.arg1, copy);
            }
            return true;
        }));
    }

    /** Binds MainService by its action, as another app does. */
    public static MessengerClient bind() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<IBinder> bound = new AtomicReference<>();
        context.bindService(new Intent(ProgramHost.ACTION).setPackage(context.getPackageName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        bound.set(binder);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // The connection is posted to the main looper, which await runs. ProgramHost.start must
        // already have registered the service's binder for this intent.
        IBinder binder = ProgramHost.await(bound::get, 5000);
        if (binder == null) {
            throw new IllegalStateException("MainService did not bind");
        }
        return new MessengerClient(new Messenger(binder));
    }

    /**
     * Example: type 1 and action 2 give 0x01020016. action must fit in 8 bits, or it spills into
     * type's bits.
     */
    public static int command(int type, int action) {
        return type << 24 | action << 16 | 0x16;
    }

    /** Sends one request and returns its reply, or null when none came within timeoutMillis. */
    public Reply request(int type, int action, Object data, long timeoutMillis) {
        return reply(send(type, action, data), timeoutMillis);
    }

    /** Sends one request and returns its sequence number, which reply waits for. */
    public int send(int type, int action, Object data) {
        Message message = ProcessMessage.Companion.obtainRequestMsg(3, command(type, action), data);
        message.replyTo = replies;
        // read before sending: in one process the service gets this very Message and recycles it
        int sequence = message.arg1;
        try {
            service.send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return sequence;
    }

    public Reply reply(int sequence, long timeoutMillis) {
        // remove hands each reply out once, so a second wait on the same sequence gets null.
        Message answer = ProgramHost.await(() -> answers.remove(sequence), timeoutMillis);
        return answer == null ? null : new Reply(answer);
    }

    public Reply request(int type, int action, Object data) {
        // Ten seconds unless a timeout is given.
        return request(type, action, data, 10000);
    }

    /** A reply: its status (0 = ok), its "data" and, for a binder reply, its replyTo. */
    public static final class Reply {
        public final short status;
        public final Bundle bundle;
        public final Messenger replyTo;

        Reply(Message message) {
            bundle = message.getData();
            // A reply without a status reads as 1, which is not ok.
            status = bundle.getShort("status", (short) 1);
            replyTo = message.replyTo;
        }

        /**
         * For generic types such as a list of some class; the Class form suits plain ones.
         */
        public <T> T data(Type type) {
            return BundleExtensionKt.getData(bundle, "data", type);
        }

        public <T> T data(Class<T> type) {
            return BundleExtensionKt.getData(bundle, "data", type);
        }

        public String error() {
            return bundle.getString("data");
        }

        @Override
        public String toString() {
            return "status " + status + ", data " + bundle.get("data");
        }
    }
}
