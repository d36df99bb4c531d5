package com.dralelia.control.util;

import com.dralelia.android.application.MyApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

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
}
