package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores saved Bluetooth printers as parallel JSON arrays in the "BLUETOOTH" preferences file.
 * Index i in every list describes the same printer, so appends and deletes must touch all lists
 * together to keep them aligned.
 */
public class PrinterBluetoothDevice {

    private static SharedPreferences BluetoothNameList;
    private static SharedPreferences.Editor BluetoothNameListEditor;
    Context context;

    /**
     * The static preferences and editor are only set here, so a static getter or setter called
     * before any instance is built throws a NullPointerException.
     */
    public PrinterBluetoothDevice(Context context){
        this.context = context;
        BluetoothNameList = context.getSharedPreferences("BLUETOOTH",Context.MODE_PRIVATE);
        BluetoothNameListEditor =  BluetoothNameList.edit();
    }


    /**
     * Returns an empty list when nothing is stored, never null, so callers may index without a
     * null check but must check the size.
     */
    public static ArrayList<String> getBluetoothNameList(){
        ArrayList<String> list = new ArrayList<>();
        String string = BluetoothNameList.getString("Name_List", null);
        if (string != null) {
            Gson gson = new Gson();
            // Gson reads the stored text back into an org.json JSONArray, so the stored format
            // must match what jsonArray2String writes.
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    // An element that cannot be read as a string is logged and skipped, which
                    // shifts later entries and can break the index alignment with the other lists.
                    list.add(lastvoters.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;
    }

    /**
     * Appends one entry at the end of the list. The getter never returns null, so the else branch
     * never runs and the getter is called twice per append.
     */
    public static void setBluetoothNameList(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        // This null check is always true because the getter returns a new list.
        if (getBluetoothNameList() != null) {
            list = getBluetoothNameList();
            list.add(value);
            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));
            }
        } else {
            mJSONArray.put(value);
        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("Name_List", json);
        // apply() writes in the background, while the delete and change methods use commit(). Both
        // go through the same shared editor.
        BluetoothNameListEditor.apply();
    }

    public static ArrayList<String> getBluetoothMacList(){
        ArrayList<String> list = new ArrayList<>();
        String string = BluetoothNameList.getString("Mac_List", null);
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

    public static void setBluetoothMacList(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getBluetoothMacList() != null) {
            list = getBluetoothMacList();
            list.add(value);

            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));
            }
        } else {
            mJSONArray.put(value);
        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("Mac_List", json);
        BluetoothNameListEditor.apply();
    }

    public static ArrayList<String> getPTypeList(){
        ArrayList<String> list = new ArrayList<>();
        String string = BluetoothNameList.getString("PType_List", null);
        if (string != null) {
            Gson gson = new Gson();
            // Logs the stored JSON at error level on every read.
            Log.e("getptype list ",string);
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

    public static void setPTypeList(String value){
        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getPTypeList() != null) {
            list = getPTypeList();
            list.add(value);

            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));
            }
        } else {
            mJSONArray.put(value);
        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("PType_List", json);
        BluetoothNameListEditor.apply();
    }

    public static ArrayList<String> getPrinterName() {
        ArrayList<String> list = new ArrayList<>();
        String string = BluetoothNameList.getString("Pname_List", null);
        if (string != null) {
            Gson gson = new Gson();
            Log.e("getprintername ",string);
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    // The cast throws ClassCastException, which is not caught here, if a stored
                    // element is not a string, for example a number.
                    list.add((String) lastvoters.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static void setPrinterName(String value) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getPrinterName() != null) {
            list = getPrinterName();
            list.add(value);

            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));
            }
        } else {
            mJSONArray.put(value);
        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("Pname_List", json);
        BluetoothNameListEditor.apply();
    }

    /**
     * Index into the parallel lists. It defaults to 0 even when no printer is saved, so callers
     * must check the list size before using it.
     */
    public static int getDefaultPrinter() {
        return BluetoothNameList.getInt("Default_Printer", 0);
    }

    public static void setDefaultPrinter(int item) {
        BluetoothNameListEditor.putInt("Default_Printer", item);
        BluetoothNameListEditor.commit();
    }

    /**
     * An element that cannot be read as an int is skipped, which shortens the list relative to the
     * other lists.
     */
    public static ArrayList<Integer> getOffsetList(){
        ArrayList<Integer> list = new ArrayList<>();
        String string = BluetoothNameList.getString("Offset_List", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    list.add(lastvoters.getInt(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;
    }

    /**
     * Appends one offset value. It must be called once per added printer, in step with the other
     * setters, so the indices stay aligned.
     */
    public static void setOffsetList(int value){

        ArrayList<Integer> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getOffsetList() != null) {
            list = getOffsetList();
            list.add(value);

            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));

            }
        } else {
            mJSONArray.put(value);

        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("Offset_List", json);
        BluetoothNameListEditor.apply();
    }

    public static ArrayList<Boolean> getOffsetEnabledList(){
        ArrayList<Boolean> list = new ArrayList<>();
        String string = BluetoothNameList.getString("Offset_List_Enable", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray lastvoters = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < lastvoters.length(); i++) {
                try {
                    list.add(lastvoters.getBoolean(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;
    }

    public static void setOffsetEnabledList(boolean value){

        ArrayList<Boolean> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

        if (getOffsetEnabledList() != null) {
            list = getOffsetEnabledList();
            list.add(value);

            for (int i = 0;i<list.size();i++){
                mJSONArray.put(list.get(i));

            }
        } else {
            mJSONArray.put(value);

        }
        String json = jsonArray2String(mJSONArray);
        BluetoothNameListEditor.putString("Offset_List_Enable", json);
        BluetoothNameListEditor.apply();
    }

    /**
     * Removes the printer at index value from every list. Because an int argument picks the
     * remove(int index) overload, an index beyond a list's size throws IndexOutOfBoundsException,
     * and lists already committed stay changed. For example, deleting index 1 of three printers
     * leaves two printers, with later entries shifted down by one.
     */
    public void delete(int value){

        ArrayList<String> emptyList = new ArrayList<>();
        if (getPrinterName() != null) {
            emptyList = getPrinterName();
            // remove(int) removes by position, not by value.
            emptyList.remove(value);
        }
        String json2 = array2JsonString(emptyList);
        BluetoothNameListEditor.putString("Pname_List", json2);
        BluetoothNameListEditor.commit();
        // Clearing here only clears this local copy. The next assignment replaces it with a fresh
        // list read from storage.
        emptyList.clear();

        if (getPTypeList() != null) {
            emptyList = getPTypeList();
            emptyList.remove(value);
        }
        String json3 = array2JsonString(emptyList);
        BluetoothNameListEditor.putString("PType_List", json3);
        BluetoothNameListEditor.commit();
        emptyList.clear();

        if (getBluetoothMacList() != null) {
            emptyList = getBluetoothMacList();
            emptyList.remove(value);
        }
        String json4 = array2JsonString(emptyList);
        BluetoothNameListEditor.putString("Mac_List", json4);
        BluetoothNameListEditor.commit();
        emptyList.clear();

        if (getBluetoothNameList() != null) {
            emptyList = getBluetoothNameList();
            emptyList.remove(value);
        }
        String json5 = array2JsonString(emptyList);
        BluetoothNameListEditor.putString("Name_List", json5);
        BluetoothNameListEditor.commit();

        ArrayList<Boolean> offsetEnable = new ArrayList<>();
        if (getOffsetEnabledList() != null) {
            offsetEnable = getOffsetEnabledList();
            // offsetEnable is an ArrayList<Boolean> and value is an int, so this still removes by
            // index.
            offsetEnable.remove(value);

        }
        String json6 = array2JsonString(offsetEnable);
        BluetoothNameListEditor.putString("Offset_List_Enable", json6);
        BluetoothNameListEditor.commit();

        ArrayList<Integer> offsetValue = new ArrayList<>();
        if (getOffsetList() != null) {
            offsetValue = getOffsetList();
            // For an ArrayList<Integer>, an int argument calls remove(int index), not
            // remove(Object). Boxing value would remove a matching offset instead of an index.
            offsetValue.remove(value);

        }
        String json7 = array2JsonString(offsetValue);
        BluetoothNameListEditor.putString("Offset_List", json7);
        BluetoothNameListEditor.commit();
    }

    /**
     * Replaces the entry at pos. pos must be a valid index, otherwise remove throws
     * IndexOutOfBoundsException before anything is written.
     */
    public void changePrinterType(String message, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getPTypeList() != null) {
            list = getPTypeList();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        BluetoothNameListEditor.putString("PType_List", json);
        BluetoothNameListEditor.commit();

    }

    /**
     * Updates both the offset and its enable flag at the same pos. The two commits are separate,
     * so a failure between them leaves the two lists out of step.
     */
    public void changeOffset(int message, Boolean enable, int pos){
        ArrayList<Integer> list = new ArrayList<>();
        if (getOffsetList() != null) {
            list = getOffsetList();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        BluetoothNameListEditor.putString("Offset_List", json);
        BluetoothNameListEditor.commit();

        ArrayList<Boolean> enablelist = new ArrayList<>();
        if (getOffsetEnabledList() != null) {
            enablelist = getOffsetEnabledList();
            enablelist.remove(pos);
            enablelist.add(pos, enable);

        }
        String json1 = array2JsonString(enablelist);
        BluetoothNameListEditor.putString("Offset_List_Enable", json1);
        BluetoothNameListEditor.commit();

    }

    public void changePrinterName(String message, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getPrinterName() != null) {
            list = getPrinterName();
            list.remove(pos);
            list.add(pos, message);

        }
        String json = array2JsonString(list);
        BluetoothNameListEditor.putString("Pname_List", json);
        BluetoothNameListEditor.commit();
    }

    /**
     * Replaces the name and the MAC together so the two lists stay paired for the printer at pos.
     */
    public void changeBluetooth(String name, String mac, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getBluetoothNameList() != null) {
            list = getBluetoothNameList();
            list.remove(pos);
            list.add(pos, name);

        }
        String json = array2JsonString(list);
        BluetoothNameListEditor.putString("Name_List", json);
        BluetoothNameListEditor.commit();
        list.clear();


        if (getBluetoothMacList() != null) {
            list = getBluetoothMacList();
            list.remove(pos);
            list.add(pos, mac);

        }
        String json1 = array2JsonString(list);
        BluetoothNameListEditor.putString("Mac_List", json1);
        BluetoothNameListEditor.commit();
    }

    /**
     * Raw ArrayList so that String, Integer and Boolean lists can all pass through. Elements are
     * wrapped in a JSONArray and then serialised with Gson, to match how the getters parse them.
     */
    private String array2JsonString(ArrayList arrayList){
        JSONArray mJSONArray = new JSONArray();
        for (int i = 0;i<arrayList.size();i++){
            mJSONArray.put(arrayList.get(i));
        }
        Gson gson = new Gson();
        return gson.toJson(mJSONArray);
    }

    private static String jsonArray2String(JSONArray jsonArray){
        Gson gson = new Gson();
        return gson.toJson(jsonArray);
    }



}
