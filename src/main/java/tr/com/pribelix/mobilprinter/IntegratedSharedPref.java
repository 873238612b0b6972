/*
 * Stores the chosen integrated device model under one key of a private preferences file and maps
 * it to its index in allDevices. The preferences and editor are static and set by the constructor.
 * The static getCheckedDeviceIndex therefore needs one instance to have been built first.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class IntegratedSharedPref {
    Context context;
    private static SharedPreferences sharedPreferences;
    //DEVICE_INTEGRATED dosyanın adı
    public static final String MEMORYKEY = "DEVICE_INTEGRATED";
    //TITLE ise datanın kaydedileceği key.
    public static final String TITLE = "IntegratedTitle";

    //Desteklenen entegre cihaz modelleri
    public static List<String> allDevices = Arrays.asList("P8MP");
    private static SharedPreferences.Editor editor = null;

    public IntegratedSharedPref(Context myContext) {
        context = myContext;
        sharedPreferences = context.getSharedPreferences(MEMORYKEY, Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
    }

    public void setTitle(String title) {
        editor.putString(TITLE, title);
        // commit writes to disk before returning, unlike apply in integratedClearCache.
        editor.commit();
    }

    public String getTitle() {
        return sharedPreferences.getString(TITLE, null);
    }

    public static List<String> getAllDevices() {
        return allDevices;
    }

    public static int getCheckedDeviceIndex() {
        String title = sharedPreferences.getString(TITLE, null);

        if (title != null) {
            int index = 0;
            for (String device : allDevices) {
                // Matching is case-sensitive: "P8MP" gives 0, and anything else gives -1.
                if (title.equals(device)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public void integratedClearCache() {
        // A null value removes the key, so afterwards getTitle returns null and the index is -1.
        editor.putString(TITLE, null);
        editor.apply();
    }
}
