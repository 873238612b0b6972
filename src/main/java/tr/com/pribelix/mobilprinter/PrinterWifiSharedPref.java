package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores Wi-Fi printers as parallel JSON arrays for title, IP and port in the "WifiIpPort"
 * preferences file. Index i in each array is the same printer.
 */
public class PrinterWifiSharedPref {
    static private SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor WifiNameListEditor;
    public static final String MEMORYKEY = "WifiIpPort";
    Context context;

    /**
     * The static preferences and editor are set only here, so create an instance before calling
     * any static method.
     */
    public PrinterWifiSharedPref(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences(MEMORYKEY, Context.MODE_PRIVATE);
        WifiNameListEditor = sharedPreferences.edit();
    }

    /**
     * Appends a port as a string, so the port is not checked to be numeric. Call setTitle, setIp
     * and setPort once each per printer to keep the indices aligned.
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
        WifiNameListEditor.putString("WIFI_PORT", json);
        WifiNameListEditor.apply();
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
        WifiNameListEditor.putString("WIFI_TITLE", json);
        WifiNameListEditor.apply();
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
        WifiNameListEditor.putString("WIFI_IP", json);
        WifiNameListEditor.apply();

    }

    /**
     * Returns a raw ArrayList of Strings, and an empty list rather than null when nothing is
     * stored.
     */
    public static ArrayList getAllIp(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("WIFI_IP", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    list.add(lastvoters.getString(i));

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
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    list.add(lastvoters.getString(i));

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
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    list.add(lastvoters.getString(i));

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
     * Defaults to index 0 even when the lists are empty.
     */
    public static int getDefaultPrinter() {
        return sharedPreferences.getInt("DEFAULT_WIFI_PRINTER", 0);
    }

    public static void setDefaultPrinter(int item) {
        WifiNameListEditor.putInt("DEFAULT_WIFI_PRINTER", item);
        WifiNameListEditor.commit();
    }

    public static void setTypePrinter(String value){
            WifiNameListEditor.putString("TYPE_PRINTER", value);
            WifiNameListEditor.commit();

    }

    /**
     * Returns an empty string when no type has been stored.
     */
    public static String getTypePrinter(){
       return  sharedPreferences.getString("TYPE_PRINTER", "");
    }

    /**
     * pos must be within the title list, otherwise remove throws before anything is saved.
     */
    public void changePrinterWifiName(String message, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllTitle() != null) {
            list = getAllTitle();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        WifiNameListEditor.putString("WIFI_TITLE", json);
        WifiNameListEditor.commit();
    }
    public void changePrinterWifiIp(String message, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllIp() != null) {
            list = getAllIp();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        WifiNameListEditor.putString("WIFI_IP", json);
        WifiNameListEditor.commit();
    }
    public void changePrinterWifiPort(String message, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getAllPort() != null) {
            list = getAllPort();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        WifiNameListEditor.putString("WIFI_PORT", json);
        WifiNameListEditor.commit();
    }
    /**
     * Removes index value from title, IP and port in that order with separate commits. An
     * out-of-range index throws and leaves earlier lists already shortened.
     */
    public void delete(int value){

        ArrayList<String> emptyList = new ArrayList<>();
        if (getAllTitle() != null) {
            emptyList = getAllTitle();
            emptyList.remove(value);
        }
        String json = array2JsonString(emptyList);
        WifiNameListEditor.putString("WIFI_TITLE", json);
        WifiNameListEditor.commit();
        emptyList.clear();

        if (getAllIp() != null) {
            emptyList = getAllIp();
            emptyList.remove(value);
        }
        String json1 = array2JsonString(emptyList);
        WifiNameListEditor.putString("WIFI_IP", json1);
        WifiNameListEditor.commit();
        emptyList.clear();

        if (getAllPort() != null) {
            emptyList = getAllPort();
            emptyList.remove(value);
        }
        String json2 = array2JsonString(emptyList);
        WifiNameListEditor.putString("WIFI_PORT", json2);
        WifiNameListEditor.commit();

    }

    private String array2JsonString(ArrayList arrayList){
        JSONArray mJSONArray = new JSONArray();
        for (int i = 0;i<arrayList.size();i++){
            mJSONArray.put(arrayList.get(i));
        }
        Gson gson = new Gson();
        return gson.toJson(mJSONArray);
    }

}
