// Replacement back end (see BackendServer): the data files in stubs/server-data.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Data {
    /** The data folder: -Dspeed.server.data, else stubs/server-data under the working directory. */
    public static File dir() {
        return new File(System.getProperty("speed.server.data", "stubs/server-data"));
    }

    public static File file(String name) {
        return new File(dir(), name);
    }

    public static String text(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    public static JSONObject object(String name) throws Exception {
        return new JSONObject(text(name));
    }

    public static JSONArray array(String name) throws Exception {
        return new JSONArray(text(name));
    }

    /** Whether imgroups.json names the user a member of the group or periodical (kind "group" or "periodical"). */
    public static boolean member(String kind, String id, String user) throws Exception {
        JSONObject groups = object("imgroups.json").optJSONObject(kind);
        JSONArray members = groups == null ? null : groups.optJSONArray(id);
        for (int i = 0; members != null && i < members.length(); i++) {
            if (members.getString(i).equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** Whether an entry with the city list is for the city: one with no list is for every city. */
    static boolean forCity(JSONArray cities, String city) throws Exception {
        boolean forCity = cities == null;
        for (int i = 0; cities != null && i < cities.length(); i++) {
            forCity |= cities.getString(i).equals(city);
        }
        return forCity;
    }
}
