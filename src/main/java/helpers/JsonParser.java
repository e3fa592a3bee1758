package helpers;

import com.ralveza.teal.and.black.iconpack.applications.IconPackConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import models.Wallpaper;

/**
 * Reads the wallpaper list from the wallpaper JSON.
 */
public class JsonParser {

    /**
     * Returns the wallpapers of the array named by the config's JSON list name, or null when the
     * JSON has no such array.
     */
    public static List<Wallpaper> parseList(InputStream input) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }

        JSONObject json = new JSONObject(bytes.toString("UTF-8"));
        JSONArray array = json.optJSONArray(IconPackConfig.getOptions().getJsonListName().getValue());
        if (array == null) return null;

        List<Wallpaper> wallpapers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            wallpapers.add(new Wallpaper(item.getString("name"), item.getString("author"),
                    item.getString("url"), item.getString("thumb")));
        }
        return wallpapers;
    }
}
