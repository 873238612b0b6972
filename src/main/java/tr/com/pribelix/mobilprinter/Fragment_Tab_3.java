/*
 * Lets the user turn a page offset on or off and pick its value with a seek bar, writing both to
 * ProgramSettings. The checkbox saves the flag at once and shows or hides the settings block. The
 * seek bar updates its label as it moves but saves the value only when a touch ends.
 * setPrinterRecommendedOffsetValue works only after onCreateView and loads a per-printer default,
 * indexed in the same order as Fragment_Tab_1.
 */
package tr.com.pribelix.mobilprinter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.List;

public class Fragment_Tab_3 extends Fragment {
    CheckBox offsetSettingsEnable;
    SeekBar ofsetValue;
    TextView seekbarValue;
    TextView recomend;
    private List<Integer> recommendedOffsets;
    // ZEBRA,ZEBRAZPL,XPRINTER,EPSON,TSC,ESCPOS,STAR,SKS1,SKS2,TMU295,RW420,i9000S
    int ZEBRA=0;
    int ZEBRAZPL=0;
    int XPRINTER=0;
    int EPSON=0;
    int TSC=0;
    int ESCPOS=0;
    int STAR=0;
    /**
     * These values are copied into recommendedOffsets when the view is created, so later changes
     * to the fields do not affect that list.
     */
    int SKS1=3;
    int SKS2=3;
    int TMU295=0;
    int RW420=0;
    int i9000S=0;

    int Printer=0;

    boolean isEnabled=false;


    int progres=0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_3, container, false);

        // One entry per model of Fragment_Tab_1, in the same order.
        recommendedOffsets = Arrays.asList(ZEBRA, ZEBRAZPL, XPRINTER, EPSON, TSC, ESCPOS, STAR, SKS1, SKS2, TMU295, RW420, i9000S);

        LinearLayout ofsetSettings=view.findViewById(R.id.showsettings);

        ofsetValue=view.findViewById(R.id.seekBar1);
        offsetSettingsEnable=view.findViewById(R.id.cb);
        seekbarValue=view.findViewById(R.id.seekbarvalue);
        recomend=view.findViewById(R.id.recomend);
        offsetSettingsEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ProgramSettings.setPageOffsetEnable(isChecked);
                    isEnabled=isChecked;
                    if (isChecked){
                        ofsetSettings.setVisibility(View.VISIBLE);
                    }else {
                        ofsetSettings.setVisibility(View.GONE);
                    }

            }
        });

        ofsetValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                   // This also fires for setProgress calls made from code, so progres follows the
                   // bar either way.
                   progres=i;
                   seekbarValue.setText("Offset değeri : "+progres);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished touch saves the value; a setProgress call made from code does
                // not.
                ProgramSettings.setPageOffsetValue(progres);
            }
        });


        Printer=((FragmentDialog) getParentFragment()).getPrinterName();

        return view;
    }

    public void setPrinterRecommendedOffsetValue(int pos) {
        // For example, pos 7 (SKS1) gives 3, so the bar moves to 3 and the box is checked. Pos 0
        // gives 0, and the box is cleared.
        ofsetValue.setProgress(recommendedOffsets.get(pos));
        if (recommendedOffsets.get(pos) != 0) {
            // setChecked runs the listener only when the state changes. That listener is what
            // saves the flag and toggles the settings block.
            offsetSettingsEnable.setChecked(true);
            recomend.setText("Önerilen ofset değeri :" + String.valueOf(recommendedOffsets.get(pos)));
            seekbarValue.setText("Ofset değeri : " + ofsetValue.getProgress());
        } else {
            offsetSettingsEnable.setChecked(false);
            recomend.setText("");
            seekbarValue.setText("Ofset değeri : " + ofsetValue.getProgress());
        }
        Log.e("set printer reco", String.valueOf(Printer));
    }


    public int getOffsetValues() {
        return progres;
    }

    public boolean getOffsetEnabled() {
        return isEnabled;
    }


}
