// Stand-in for Realm (no native library on a desktop JVM): an in-memory store per configuration name that keeps,
// queries and deletes objects for the life of the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Realm, writes need no open transaction, and an exception inside executeTransaction leaves
 * the earlier writes in place instead of rolling them back. Instances are not tied to the thread
 * that opened them, and close() only marks this one instance closed.
 */
public class Realm {

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private final RealmConfiguration configuration;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.named(configuration.name);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyToRealmOrUpdate(object);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /** Runs the transaction on a background thread; the outcome is posted to this thread's looper. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Realm background = new Realm(configuration);
                Throwable failure = null;
                try {
                    background.executeTransaction(transaction);
                } catch (Throwable t) {
                    failure = t;
                } finally {
                    background.close();
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.onSuccess();
                            }
                        } else if (onError != null) {
                            onError.onError(error);
                        }
                    }
                });
            }
        });
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
