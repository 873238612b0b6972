/*
 * Keeps saved Wi-Fi printers in the private SharedPreferences file named by MEMORYKEY as three
 * parallel string lists (title, IP and port), each a JSONArray serialized with Gson, plus a
 * default printer index and one type string. A printer is the set of entries at one position: each
 * append setter extends one list, while delete and the change methods work on a shared index. The
 * static preferences and editor are filled by the constructor, so any static method needs an
 * instance to have been constructed first, or it throws NullPointerException.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PrinterWifiSharedPref {
    /**
     * Shared by all instances, so constructing another rebinds every static method to that
     * context's preferences and editor.
     */
    static private SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    public static final String MEMORYKEY = "WifiIpPort";
    Context context;

    public PrinterWifiSharedPref(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences(MEMORYKEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Appends a port, kept as a string, to WIFI_PORT by reading the whole list, adding value and
     * saving it all with apply(). Call setTitle, setIp and setPort once each per printer so that
     * positions match.
     */
    public static void setPort(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getAllPort() != null) {
            list = getAllPort();
            list.add(value);
            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));

            }
        } else {
            mJSONArray.put(value);

        }
        String json = jsonArray2String(mJSONArray);
        editor.putString("WIFI_PORT", json);
        editor.apply();
    }

    public static void setTitle(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getAllTitle() != null) {
            list = getAllTitle();
            list.add(value);
            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));

            }
        } else {
            mJSONArray.put(value);

        }
        String json = jsonArray2String(mJSONArray);
        editor.putString("WIFI_TITLE", json);
        editor.apply();
    }

    public static void setIp(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getAllIp() != null) {
            list = getAllIp();
            list.add(value);
            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));

            }
        } else {
            mJSONArray.put(value);

        }
        String json = jsonArray2String(mJSONArray);
        editor.putString("WIFI_IP", json);
        editor.apply();

    }

    /**
     * Returns a raw ArrayList that holds only strings. It is empty, never null, when WIFI_IP was
     * never written, and an entry that raises JSONException is skipped.
     */
    public static ArrayList getAllIp(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("WIFI_IP", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;

    }

    public static ArrayList getAllTitle(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("WIFI_TITLE", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;

    }

    public static ArrayList getAllPort(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("WIFI_PORT", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;

    }

    private static String jsonArray2String(JSONArray jsonArray){
        Gson gson = new Gson();
        return gson.toJson(jsonArray);
    }

    /**
     * Returns 0 when unset. delete does not adjust it, so after a removal it can point past the
     * end or at another printer.
     */
    public static int getDefaultPrinter() {
        return sharedPreferences.getInt("DEFAULT_WIFI_PRINTER", 0);
    }

    public static void setDefaultPrinter(int item) {
        editor.putInt("DEFAULT_WIFI_PRINTER", item);
        editor.commit();
    }

    /**
     * Stored as a single string, not a list, so there is one value for the whole app rather than
     * one per printer; getTypePrinter returns an empty string when it is unset.
     */
    public static void setTypePrinter(String value){
            editor.putString("TYPE_PRINTER", value);
            editor.commit();

    }

    public static String getTypePrinter(){
       return  sharedPreferences.getString("TYPE_PRINTER", "");
    }

    /**
     * Replaces the title at pos by remove then insert; for titles [A, B], pos 0 and name C, the
     * result is [C, B]. An out-of-range pos throws before anything is written.
     */
    public void changePrinterWifiName(String name, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllTitle() != null) {
            list = getAllTitle();
            list.remove(pos);
            list.add(pos, name);

        }
        String json = array2JsonString(list);
        editor.putString("WIFI_TITLE", json);
        editor.commit();
    }
    /**
     * Same replacement for WIFI_IP; the title and port lists are not touched.
     */
    public void changePrinterWifiIp(String ip, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllIp() != null) {
            list = getAllIp();
            list.remove(pos);
            list.add(pos, ip);

        }
        String json = array2JsonString(list);
        editor.putString("WIFI_IP", json);
        editor.commit();
    }
    /**
     * Same replacement for WIFI_PORT; the port stays a string.
     */
    public void changePrinterWifiPort(String port, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllPort() != null) {
            list = getAllPort();
            list.remove(pos);
            list.add(pos, port);

        }
        String json = array2JsonString(list);
        editor.putString("WIFI_PORT", json);
        editor.commit();
    }
    /**
     * Removes index from title, IP and port in that order with separate commits. An
     * out-of-range index throws and leaves earlier lists already shortened.
     */
    public void delete(int index){

        ArrayList<String> list = new ArrayList<>();
        if (getAllTitle() != null) {
            list = getAllTitle();
            list.remove(index);
        }
        String json = array2JsonString(list);
        editor.putString("WIFI_TITLE", json);
        editor.commit();
        list.clear();

        if (getAllIp() != null) {
            list = getAllIp();
            list.remove(index);
        }
        String json1 = array2JsonString(list);
        editor.putString("WIFI_IP", json1);
        editor.commit();
        list.clear();

        if (getAllPort() != null) {
            list = getAllPort();
            list.remove(index);
        }
        String json2 = array2JsonString(list);
        editor.putString("WIFI_PORT", json2);
        editor.commit();

    }

    /**
     * Produces the same Gson form as jsonArray2String, so the getAll methods read back what delete
     * and the change methods save.
     */
    private String array2JsonString(ArrayList arrayList){
        JSONArray mJSONArray = new JSONArray();
        for (int i = 0;i<arrayList.size();i++){
            mJSONArray.put(arrayList.get(i));
        }
        Gson gson = new Gson();
        return gson.toJson(mJSONArray);
    }

}
