/*
 * Holds four app-wide settings in the private SharedPreferences file SETTINGS: gridisTwo, the page
 * offset flag, the page offset value and the print confirmation flag. The getters return false or
 * 0 for a key that was never written, and the setters commit synchronously. The preferences and
 * editor are static and filled by the constructor, so a ProgramSettings must be created before any
 * static call.
 */
package tr.com.pribelix.mobilprinter;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgramSettings {

    private static SharedPreferences programSettings;
    private SharedPreferences savedPrinters = null;
    /**
     * One editor is shared by every setter, and each commit also writes anything else put on it
     * since the last commit.
     */
    private static SharedPreferences.Editor programSettingsEditor = null;
    private SharedPreferences.Editor savedPrintersEditor = null;
    Context context;
    public ProgramSettings(Context context) {
        this.context = context;
        programSettings = context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

        programSettings = this.context.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        savedPrinters = this.context.getSharedPreferences("PRINTERS", Context.MODE_PRIVATE);
        programSettingsEditor = programSettings.edit();
        savedPrintersEditor = savedPrinters.edit();
    }

    public static void setgridisTwo(Boolean value){
        programSettingsEditor.putBoolean("gridisTwo",value);
        programSettingsEditor.commit();
    }

    public static void setPageOffsetEnable(Boolean value){
        programSettingsEditor.putBoolean("offsetEnable",value);
        programSettingsEditor.commit();
    }

    public static void setPrintConfirmation(Boolean value){
        programSettingsEditor.putBoolean("printConfirmation",value);
        programSettingsEditor.commit();
    }

    /**
     * Stored apart from its enable flag; getPageOffsetValue returns it whether or not the flag is
     * set.
     */
    public static void setPageOffsetValue(int value){
        programSettingsEditor.putInt("OffsetValue",value);
        programSettingsEditor.commit();
    }
    public static boolean getPrintConfirmation() {
        return programSettings.getBoolean("printConfirmation",false);
    }

    public static boolean getPageOffsetEnable() {
        return programSettings.getBoolean("offsetEnable",false);
    }

    public static int getPageOffsetValue() {
        return programSettings.getInt("OffsetValue", 0);
    }

    public static boolean getgridisTwo() {
        return programSettings.getBoolean("gridisTwo",false);
    }



}
