package com.dralelia.control.util;

import com.dralelia.android.application.MyApplication;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Reads objects kept serialized in the app's private files.
 */
public class SerializeUtils {

    /** The object (the city service list) serialized in the private file fileName; null when missing or unreadable. */
    public static Object readServiceListFromFile(String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(MyApplication.getInstance().openFileInput(fileName));
            return in.readObject();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Serializes list into the private file fileName, for readServiceListFromFile (no caller in the
     * present code writes the "cityservice" file yet); false when it cannot be written.
     */
    public static boolean writeServiceListToFile(String fileName, Serializable list) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(MyApplication.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(list);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
