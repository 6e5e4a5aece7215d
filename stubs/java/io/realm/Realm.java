/*
 * Stand-in for Realm (io.realm), not the library: written from this app's call sites. It keeps the
 * stored objects in memory, per class, and writes them all to one file in the app's files directory
 * (plain Java serialization) at each commit, so that they are there again after a restart. Writes
 * are made inside a transaction; one transaction runs at a time across threads.
 */
package io.realm;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static final String TAG = "Realm";
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static File file;
    private static HashMap<String, ArrayList<RealmObject>> store = new HashMap<>();

    private boolean inTransaction;
    private HashMap<String, ArrayList<RealmObject>> before;

    /** Must be called once (from the Application) before any other use. */
    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        store = new HashMap<>();
        if (!file.isFile()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            @SuppressWarnings("unchecked")
            HashMap<String, ArrayList<RealmObject>> saved = (HashMap<String, ArrayList<RealmObject>>) in.readObject();
            store = saved;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // A file written by other classes than today's cannot be read; it starts empty.
            Log.w(TAG, "stored objects dropped: " + e);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm();
    }

    private Realm() {
    }

    public void beginTransaction() {
        WRITE_LOCK.lock();
        inTransaction = true;
        synchronized (Realm.class) {
            before = new HashMap<>();
            for (String name : store.keySet()) {
                before.put(name, new ArrayList<>(store.get(name)));
            }
        }
    }

    /** Writes every stored object to the file, then lets the next transaction in. */
    public void commitTransaction() {
        checkInTransaction();
        try {
            synchronized (Realm.class) {
                File temp = new File(file.getPath() + ".tmp");
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
                    out.writeObject(store);
                }
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot replace " + file);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("commit failed", e);
        } finally {
            inTransaction = false;
            WRITE_LOCK.unlock();
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        synchronized (Realm.class) {
            ArrayList<RealmObject> list = store.get(object.getClass().getName());
            if (list == null) {
                list = new ArrayList<>();
                store.put(object.getClass().getName(), list);
            }
            list.add(object);
        }
        return object;
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (Realm.class) {
            store.remove(clazz.getName());
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> all = new ArrayList<>();
        synchronized (Realm.class) {
            ArrayList<RealmObject> list = store.get(clazz.getName());
            if (list != null) {
                for (RealmObject object : list) {
                    all.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(clazz, all);
    }

    /** A transaction left open is undone. */
    @Override
    public void close() {
        if (inTransaction) {
            synchronized (Realm.class) {
                store = before;
            }
            inTransaction = false;
            WRITE_LOCK.unlock();
        }
    }
}
