/*
 * Every public method is synchronized on the instance, and all of them reach files through dir()
 * and fileOf(), which turn a key into a URL-encoded file name in the store's folder. get and put
 * wrap read and write with Java object streams. append numbers its records with nextRecord, which
 * it seeds once from getKeys. Writes go to a sibling file ending in TEMP_SUFFIX that is then
 * renamed over the target, and getKeys skips such files. Two DataStore objects with the same name
 * share the folder but neither the lock nor the append counter.
 */
package com.solbemex.fleetpro.common.prefs;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Vector;

/**
 * A named persistent store: one file per key under files/datastore/NAME/ of the app, so it
 * survives the process. Objects are kept through Java serialization (get/put); raw records can be
 * appended under generated keys that sort in append order (append/read/delete/getKeys).
 */
public class DataStore {
    static final String TAG = "DataStore";
    static final String ROOT = "datastore";
    /**
     * URLEncoder never writes "%" before a non-hex letter, so no key file can end like this.
     */
    static final String TEMP_SUFFIX = "%tmp";

    final String name;
    File dir;
    /**
     * Next number for append; -1 until the existing records have been scanned.
     */
    long nextRecord = -1;

    public DataStore(String name) {
        this.name = name;
    }

    /**
     * The folder is found on first use, since stores may be created before the app is.
     */
    synchronized File dir() {
        // The path is resolved once and cached; mkdirs runs again on any later call that finds the
        // folder missing.
        if (dir == null) {
            dir = new File(new File(MobileNowApp.getInstance().getFilesDir(), ROOT), name);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Encoding maps each key to a single file name: "a/b" becomes "a%2Fb" and a space becomes "+".
     * String.valueOf turns a null key into the text "null", so put(null, v) writes a file named
     * null.
     */
    File fileOf(String key) {
        try {
            return new File(dir(), URLEncoder.encode(String.valueOf(key), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stored object, or null when the key is absent or its file cannot be read back.
     */
    public synchronized Object get(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // Any failure, including a class that no longer matches the stored bytes, is logged
            // and returned as null, the same as a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, name + ": cannot read " + key + ": " + e);
            return null;
        }
    }

    /**
     * Stores a value under key, replacing what was there; a value that is not Serializable is
     * logged and not stored.
     */
    public synchronized void put(String key, Object value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(value);
            // The object stream is closed before toByteArray so its buffered bytes reach bos.
            out.close();
            write(fileOf(key), bos.toByteArray());
        } catch (IOException e) {
            Log.w(TAG, name + ": cannot write " + key + ": " + e);
        }
    }

    public synchronized void remove(String key) {
        fileOf(key).delete();
    }

    public synchronized void clear() {
        // Everything in the folder is deleted, temporary files included; nextRecord is not reset,
        // so the next append continues from its old number.
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Stores a record under a new key that sorts after every key appended before; returns the key.
     */
    public synchronized String append(byte[] data) {
        // The first append scans the existing keys: with appended records 5 and 9 present,
        // nextRecord becomes 10. Keys that are not numbers are skipped.
        if (nextRecord < 0) {
            nextRecord = 0;
            for (String key : getKeys()) {
                try {
                    nextRecord = Math.max(nextRecord, Long.parseLong(key) + 1);
                } catch (NumberFormatException e) {
                    // not an appended record
                }
            }
        }
        // Nineteen zero-padded digits make string order match number order: 10 becomes
        // "0000000000000000010", which sorts after "0000000000000000009".
        String key = String.format("%019d", nextRecord++);
        try {
            write(fileOf(key), data);
        } catch (IOException e) {
            Log.w(TAG, name + ": cannot append: " + e);
        }
        return key;
    }

    /**
     * The raw bytes stored under key, or null when it is absent.
     */
    public synchronized byte[] read(String key) {
        if (key == null) {
            return null;
        }
        File f = fileOf(key);
        if (!f.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                // The buffer is sized from the file length, and the loop repeats because a single
                // read may return fewer bytes.
                byte[] data = new byte[(int) f.length()];
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                // If the file ends early, only the bytes actually read are returned.
                return off == data.length ? data : Arrays.copyOf(data, off);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, name + ": cannot read " + key + ": " + e);
            return null;
        }
    }

    public synchronized void delete(String key) {
        if (key != null) {
            remove(key);
        }
    }

    /**
     * All keys, sorted.
     */
    public synchronized Vector<String> getKeys() {
        Vector<String> keys = new Vector<String>();
        String[] names = dir().list();
        if (names != null) {
            // The sort runs on encoded names; appended keys are digits, which encode unchanged, so
            // for them this is append order.
            Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith(TEMP_SUFFIX)) {
                    continue;
                }
                try {
                    // A name that fails to decode is left out of the list instead of failing the
                    // whole call.
                    keys.add(URLDecoder.decode(n, "UTF-8"));
                } catch (Exception e) {
                    // not one of ours
                }
            }
        }
        return keys;
    }

    /**
     * Writes through a temporary file and renames it, so a crash never leaves half a value.
     */
    void write(File f, byte[] data) throws IOException {
        File tmp = new File(f.getPath() + TEMP_SUFFIX);
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // The second attempt deletes the old file first, for file systems where rename does not
        // replace an existing target.
        if (!tmp.renameTo(f)) {
            f.delete();
            if (!tmp.renameTo(f)) {
                throw new IOException("cannot rename " + tmp);
            }
        }
    }
}
