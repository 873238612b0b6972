/*
 * Shows a non-cancelable dialog with a message title, an initially empty list, a hidden devices
 * heading and a cancel button. Clicking the button dismisses the dialog and then runs the callback
 * given at construction. The ctor factory builds the dialog with back-button cancel turned off.
 * The views are looked up in onCreate, so the getters return null until the dialog has been shown.
 */
package tr.com.pribelix.mobilprinter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CustomProgressDialog extends ProgressDialog {
    private String message = "";
    private TextView progressMessage;
    private Context context;
    private ListView list;
    private TextView devicesTitle;
    public Button cancelButton;
    private Callable<Void> cancelFunc;
    private ArrayList<String> bluetoothname;
    private ArrayList<String> bluetoothmac;

    public CustomProgressDialog(Context context, String message, Callable<Void> cancelFunc) {
        super(context);
        this.message = message;
        this.context = context;
        this.cancelFunc = cancelFunc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        progressMessage = findViewById(R.id.customDialogTitle);
        list = findViewById(R.id.customDialogList);
        cancelButton = findViewById(R.id.dialogCancelButton);
        progressMessage.setText(message);
        devicesTitle = findViewById(R.id.devicesTitle);
        devicesTitle.setVisibility(View.GONE);
        // The list starts empty; later rows are reached through the adapter of the ListView that
        // getList returns.
        ArrayList<String> results = new ArrayList();
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, results);
        list.setAdapter(adapter);
        // Back press and outside touches are ignored, so the user closes the dialog with the
        // cancel button.
        setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the dialog is gone even when the
                // callback throws. Any exception, including one from a null callback, is printed
                // and swallowed.
                dismiss();
               try{
                   cancelFunc.call();
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static CustomProgressDialog ctor(final Context context, final String message, Callable<Void> cancelFunc) {
        CustomProgressDialog progressDialog = new CustomProgressDialog(context, message, cancelFunc);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public ListView getList() {
        return list;
    }

    /**
     * The setters replace only the field and leave the shown view unchanged. onCreate overwrites
     * these fields again when it runs.
     */
    public void setList(ListView list) {
        this.list = list;
    }

    public TextView getDevicesTitle() {
        return devicesTitle;
    }

    public void setDevicesTitle(TextView devicesTitle) {
        this.devicesTitle = devicesTitle;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }
}
