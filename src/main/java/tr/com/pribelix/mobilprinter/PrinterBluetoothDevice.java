/*
 * Keeps saved Bluetooth printers in the private SharedPreferences file BLUETOOTH as six parallel
 * lists (device name, MAC, type, printer name, offset and offset flag), each stored under its own
 * key as a JSONArray serialized with Gson, plus a default-printer index. Entries at the same
 * position describe one printer: each append setter adds to the end of one list, while delete and
 * the change methods edit lists at one shared index. The constructor fills the static preference
 * and editor fields that every static method uses, so an instance must be built before any static
 * call, or it throws NullPointerException.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PrinterBluetoothDevice {

    /**
     * Static, so each new instance replaces the preferences and editor that every static method
     * sees. All calls share one editor, and each apply or commit writes whatever was put on it
     * since the last write.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    Context context;

    public PrinterBluetoothDevice(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("BLUETOOTH",Context.MODE_PRIVATE);
        editor =  sharedPreferences.edit();
    }


    /**
     * Reads Name_List into a fresh list, which is empty and never null when the key is absent, so
     * callers should check its size before indexing. An entry that raises JSONException is printed
     * and skipped, so later entries move up one place and no longer line up with the other lists.
     */
    public static ArrayList<String> getBluetoothNameList(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("Name_List", null);
        if (string != null) {
            Gson gson = new Gson();
            // Parsed with Gson rather than the JSONArray string constructor, to match the
            // Gson.toJson form that the setters write.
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

    /**
     * Appends value to Name_List by reading the stored list, adding one entry and writing the
     * whole list back; duplicates are kept. For example, stored [A, B] with value C saves [A, B,
     * C]. apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void setBluetoothNameList(String value){

        ArrayList<String> list = new ArrayList<>();
        JSONArray mJSONArray = new JSONArray();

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
        editor.putString("Name_List", json);
        editor.apply();
    }

    /**
     * Same read as getBluetoothNameList, for the Mac_List key.
     */
    public static ArrayList<String> getBluetoothMacList(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("Mac_List", null);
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

    /**
     * Appends one entry to Mac_List. Nothing here ties it to the other append setters, so each
     * must be called once per added printer for positions to stay aligned for delete and the
     * change methods.
     */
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
        editor.putString("Mac_List", json);
        editor.apply();
    }

    /**
     * Reads PType_List. The raw stored string goes to the error log on every read, including the
     * reads made inside setPTypeList, delete and changePrinterType.
     */
    public static ArrayList<String> getPTypeList(){
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("PType_List", null);
        if (string != null) {
            Gson gson = new Gson();
            Log.e("getptype list ",string);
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

    /**
     * Appends a type to PType_List, in the same way setBluetoothNameList appends a name.
     */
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
        editor.putString("PType_List", json);
        editor.apply();
    }

    /**
     * Reads Pname_List and logs the raw string. The cast does not convert the way getString does:
     * a non-string entry raises ClassCastException, which the JSONException handler does not
     * catch.
     */
    public static ArrayList<String> getPrinterName() {
        ArrayList<String> list = new ArrayList<>();
        String string = sharedPreferences.getString("Pname_List", null);
        if (string != null) {
            Gson gson = new Gson();
            Log.e("getprintername ",string);
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add((String) jsonArray.get(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Appends a printer name; stored [P1] with value P2 saves [P1, P2].
     */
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
        editor.putString("Pname_List", json);
        editor.apply();
    }

    /**
     * Returns 0 when nothing was saved, which is the first entry's position. delete does not
     * adjust this value, so after a removal it can point past the end or at a different printer.
     */
    public static int getDefaultPrinter() {
        return sharedPreferences.getInt("Default_Printer", 0);
    }

    /**
     * commit() writes synchronously, unlike the apply() used by the append setters, so the new
     * default is on disk before this returns.
     */
    public static void setDefaultPrinter(int item) {
        editor.putInt("Default_Printer", item);
        editor.commit();
    }

    /**
     * Reads Offset_List as integers. An entry that getInt cannot read as a number raises
     * JSONException and is skipped, which shifts the later offsets.
     */
    public static ArrayList<Integer> getOffsetList(){
        ArrayList<Integer> list = new ArrayList<>();
        String string = sharedPreferences.getString("Offset_List", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getInt(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;
    }

    /**
     * Appends one offset; with [0, 15] stored, setOffsetList(30) saves [0, 15, 30].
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
        editor.putString("Offset_List", json);
        editor.apply();
    }

    /**
     * Reads Offset_List_Enable as booleans, which pair by position with Offset_List.
     */
    public static ArrayList<Boolean> getOffsetEnabledList(){
        ArrayList<Boolean> list = new ArrayList<>();
        String string = sharedPreferences.getString("Offset_List_Enable", null);
        if (string != null) {
            Gson gson = new Gson();
            JSONArray jsonArray = gson.fromJson(string, JSONArray.class);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getBoolean(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return list;
    }

    /**
     * Appends one flag. This is independent of setOffsetList, so both must be called for each
     * printer to keep the two offset lists the same length.
     */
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
        editor.putString("Offset_List_Enable", json);
        editor.apply();
    }

    /**
     * Removes the printer at index from every list. Because an int argument picks the
     * remove(int index) overload, an index beyond a list's size throws IndexOutOfBoundsException,
     * and lists already committed stay changed. For example, deleting index 1 of three printers
     * leaves two printers, with later entries shifted down by one.
     */
    public void delete(int index){

        // Each list is read, shortened and committed before the next one is read, so the six keys
        // are written in six separate commits.
        ArrayList<String> list = new ArrayList<>();
        if (getPrinterName() != null) {
            list = getPrinterName();
            list.remove(index);
        }
        String json2 = array2JsonString(list);
        editor.putString("Pname_List", json2);
        editor.commit();
        list.clear();

        if (getPTypeList() != null) {
            list = getPTypeList();
            list.remove(index);
        }
        String json3 = array2JsonString(list);
        editor.putString("PType_List", json3);
        editor.commit();
        list.clear();

        if (getBluetoothMacList() != null) {
            list = getBluetoothMacList();
            list.remove(index);
        }
        String json4 = array2JsonString(list);
        editor.putString("Mac_List", json4);
        editor.commit();
        list.clear();

        if (getBluetoothNameList() != null) {
            list = getBluetoothNameList();
            list.remove(index);
        }
        String json5 = array2JsonString(list);
        editor.putString("Name_List", json5);
        editor.commit();

        // Reached only after the four string lists are saved. If the offset lists were appended
        // for fewer printers, an index that was valid above can be past their end, and the throw
        // then happens here.
        ArrayList<Boolean> offsetEnable = new ArrayList<>();
        if (getOffsetEnabledList() != null) {
            offsetEnable = getOffsetEnabledList();
            // offsetEnable is an ArrayList<Boolean> and index is an int, so this still removes by
            // index.
            offsetEnable.remove(index);

        }
        String json6 = array2JsonString(offsetEnable);
        editor.putString("Offset_List_Enable", json6);
        editor.commit();

        ArrayList<Integer> offsetValue = new ArrayList<>();
        if (getOffsetList() != null) {
            offsetValue = getOffsetList();
            // For an ArrayList<Integer>, an int argument calls remove(int index), not
            // remove(Object). Boxing index would remove a matching offset instead of an index.
            offsetValue.remove(index);

        }
        String json7 = array2JsonString(offsetValue);
        editor.putString("Offset_List", json7);
        editor.commit();
    }

    /**
     * Replaces the type at pos; remove followed by insert at the same index keeps the size. For
     * [a, b, c], pos 1 and type x, remove gives [a, c] and add gives [a, x, c]. A pos outside the
     * list throws from remove before anything is written.
     */
    public void changePrinterType(String type, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getPTypeList() != null) {
            list = getPTypeList();
            list.remove(pos);
            list.add(pos, type);

        }
        String json = array2JsonString(list);
        editor.putString("PType_List", json);
        editor.commit();

    }

    /**
     * Replaces the offset and its flag at pos. The offset list is committed before the flag list
     * is read, so a pos that is valid for Offset_List but not for Offset_List_Enable saves the new
     * offset and then throws.
     */
    public void changeOffset(int offset, Boolean enable, int pos){
        ArrayList<Integer> list = new ArrayList<>();
        if (getOffsetList() != null) {
            list = getOffsetList();
            // On an ArrayList<Integer>, an int pos selects remove(int index), not remove(Object).
            list.remove(pos);
            list.add(pos, offset);

        }
        String json = array2JsonString(list);
        editor.putString("Offset_List", json);
        editor.commit();

        ArrayList<Boolean> enablelist = new ArrayList<>();
        if (getOffsetEnabledList() != null) {
            enablelist = getOffsetEnabledList();
            enablelist.remove(pos);
            enablelist.add(pos, enable);

        }
        String json1 = array2JsonString(enablelist);
        editor.putString("Offset_List_Enable", json1);
        editor.commit();

    }

    /**
     * Replaces the name at pos in Pname_List by the same remove-then-insert as changePrinterType,
     * and throws in the same way when pos is out of range.
     */
    public void changePrinterName(String name, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getPrinterName() != null) {
            list = getPrinterName();
            list.remove(pos);
            list.add(pos, name);

        }
        String json = array2JsonString(list);
        editor.putString("Pname_List", json);
        editor.commit();
    }

    /**
     * Replaces the device name and then the MAC at pos, in two commits. A pos missing only from
     * Mac_List leaves the new name saved and then throws.
     */
    public void changeBluetooth(String name, String mac, int pos){
        ArrayList<String> list = new ArrayList<>();
        if (getBluetoothNameList() != null) {
            list = getBluetoothNameList();
            list.remove(pos);
            list.add(pos, name);

        }
        String json = array2JsonString(list);
        editor.putString("Name_List", json);
        editor.commit();
        list.clear();


        if (getBluetoothMacList() != null) {
            list = getBluetoothMacList();
            list.remove(pos);
            list.add(pos, mac);

        }
        String json1 = array2JsonString(list);
        editor.putString("Mac_List", json1);
        editor.commit();
    }

    /**
     * Copies any list into a JSONArray and serializes it with Gson, the same form jsonArray2String
     * produces, so the getters read back what delete and the change methods save. It takes a raw
     * ArrayList so string, integer and boolean lists can all pass through.
     */
    private String array2JsonString(ArrayList arrayList){
        JSONArray mJSONArray = new JSONArray();
        for (int i = 0;i<arrayList.size();i++){
            mJSONArray.put(arrayList.get(i));
        }
        Gson gson = new Gson();
        return gson.toJson(mJSONArray);
    }

    /**
     * The getters reverse this with Gson.fromJson(..., JSONArray.class).
     */
    private static String jsonArray2String(JSONArray jsonArray){
        Gson gson = new Gson();
        return gson.toJson(jsonArray);
    }



}
