package jp.co.melvabex.glay.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last API response of each kind in the app's cache folder, so the local data sources
 * can answer when there is no network. An object is stored as its class name and its JSON.
 */
public class CacheUtil {

    private static final Gson GSON = new Gson();

    private static File cacheFile(Context context, String key) {
        return new File(context.getCacheDir(), "api_" + Integer.toHexString(key.hashCode()) + ".json");
    }

    /**
     * Stores the object under the key, replacing what was stored; a failure to write leaves the
     * cache without the entry.
     */
    public static void writeCachedObject(Context context, String key, Object object) {
        File file = cacheFile(context, key);
        if (object == null) {
            file.delete();
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(object.getClass().getName());
            writer.write('\n');
            GSON.toJson(object, writer);
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * Returns the object stored under the key, or null when nothing (readable) is stored.
     */
    public static Object readCachedObject(Context context, String key) {
        File file = cacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            StringBuilder className = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1 && c != '\n') {
                className.append((char) c);
            }
            return GSON.fromJson(reader, Class.forName(className.toString()));
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
