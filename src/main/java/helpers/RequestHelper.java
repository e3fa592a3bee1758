package helpers;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralveza.teal.and.black.iconpack.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import c3.FileHelper;
import items.Request;
import logging.Logger;

/**
 * Builds icon requests: the theme XML files naming the requested apps, and the premium request
 * sent to the request server.
 */
public class RequestHelper {

    /**
     * The XML files of an icon request, each with its file name.
     */
    public enum XmlType {
        APPFILTER("appfilter.xml"),
        APPMAP("appmap.xml"),
        THEME_RESOURCES("theme_resources.xml");

        private final String fileName;

        XmlType(String fileName) {
            this.fileName = fileName;
        }
    }

    public static boolean isArcticEnabled(Context context) {
        return !TextUtils.isEmpty(getApiKey(context));
    }

    /**
     * The pack's key for the request server (R.string.request_api_key); empty, the request goes
     * through the chooser instead.
     */
    public static String getApiKey(Context context) {
        return context.getString(R.string.request_api_key);
    }

    /**
     * The launcher component ("package/class") of the installed app, or the package itself when
     * it has none. Like sendArcticRequest, it gets no Context: it asks the running application.
     */
    public static String getActivityFromPackage(String packageName) {
        Intent launch = ActivityThread.currentApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        return launch == null ? packageName : launch.getComponent().flattenToString();
    }

    /**
     * Writes the XML file of the given type, naming every request, into the cache folder.
     * Returns the file, or null when it could not be written.
     */
    public static File buildXml(Context context, List<Request> requests, XmlType type) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        xml.append(type == XmlType.APPFILTER ? "<resources>\n" : type == XmlType.APPMAP ? "<appmap>\n" : "<Theme version=\"1\">\n");
        for (Request request : requests) {
            String iconName = IconNameHelper.getIconName(context, request.getName());
            String activity = request.getActivity();
            if (type == XmlType.APPFILTER) {
                xml.append("    <item component=\"ComponentInfo{").append(activity).append("}\" drawable=\"").append(iconName).append("\"/>\n");
            } else if (type == XmlType.APPMAP) {
                xml.append("    <item class=\"").append(activity.substring(activity.indexOf('/') + 1)).append("\" name=\"").append(iconName).append("\"/>\n");
            } else {
                xml.append("    <AppIcon name=\"").append(activity).append("\" image=\"").append(iconName).append("\"/>\n");
            }
        }
        xml.append(type == XmlType.APPFILTER ? "</resources>\n" : type == XmlType.APPMAP ? "</appmap>\n" : "</Theme>\n");

        File file = new File(context.getCacheDir(), type.fileName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(xml.toString());
            return file;
        } catch (IOException e) {
            Logger.error(Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The zip name with the current time in front, e.g. "20240131_235959_request.zip".
     */
    public static String getGeneratedZipName(String baseName) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + baseName;
    }

    /**
     * Zips the icons with a JSON list of the requested apps and posts the zip to the request
     * server with the key. Returns null when the server accepted it, else the error text.
     */
    public static String sendArcticRequest(List<Request> requests, List<String> files, File cacheDir, String key)
            throws IOException, JSONException {
        JSONArray components = new JSONArray();
        for (Request request : requests) {
            components.put(new JSONObject()
                    .put("name", request.getName())
                    .put("activity", request.getActivity())
                    .put("package", request.getPackageName()));
        }
        File json = new File(cacheDir, "request.json");
        try (OutputStream out = new FileOutputStream(json)) {
            out.write(new JSONObject().put("components", components).toString().getBytes(StandardCharsets.UTF_8));
        }

        List<String> zipFiles = new ArrayList<>(files);
        zipFiles.add(json.toString());
        File zip = new File(FileHelper.createZip(zipFiles, new File(cacheDir, getGeneratedZipName("premium_request.zip"))));

        HttpURLConnection connection = (HttpURLConnection) new URL(ActivityThread.currentApplication().getString(R.string.request_server_url)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/zip");
            connection.setRequestProperty("TokenID", key);
            try (InputStream in = new FileInputStream(zip); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            int code = connection.getResponseCode();
            return code == HttpURLConnection.HTTP_OK ? null : code + " " + connection.getResponseMessage();
        } finally {
            connection.disconnect();
        }
    }
}
