/*
 * Sends print jobs to a serial printer. start opens the port saved in preferences and prints a
 * text file, while testPrinter opens a given port and baud rate and prints a fixed banner. Both
 * close any open port, take its streams, and start a ReadThread followed by a SendingThread. The
 * isTest flag, set before the thread starts, decides what SendingThread writes. File lines that
 * contain IMAGE are printed as a scaled bitmap with an alignment command; all other lines are
 * printed as text followed by a newline byte.
 */
package tr.com.pribelix.mobilprinter.SerialPort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.serialport.SerialPort;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidParameterException;

import tr.com.pribelix.mobilprinter.PrinterCommands;
import tr.com.pribelix.mobilprinter.Utils;

public class SendingActivty extends SerialPortActivity {
    FileInputStream fileInStream = null;
    SendingThread mSendingThread;
    public String path;
    public  boolean isTest = true;
    public void start(Context context, String URL){
        // This new instance has no cached port, so getSerialPort always tries to open one from the
        // saved preferences.
        Application application = new Application();
        path = URL;
        // This flag must be set before SendingThread starts, because run reads it to choose
        // between printing the file and printing the banner.
        isTest = false;
        try {
            if (mSerialPort != null) mSerialPort.close();
            mSerialPort = application.getSerialPort(context);
            // getSerialPort returns null when opening fails; in that case no threads start.
            if (mSerialPort != null) {
                /* Create a receiving thread */
                mOutputStream = mSerialPort.getOutputStream();
                mInputStream = mSerialPort.getInputStream();
                mReadThread = new ReadThread();
                mReadThread.start();
                mSendingThread = new SendingThread();
                mSendingThread.start();

            }
        } catch (SecurityException e) {
            Log.e("LOG",String.valueOf(e));
        } catch (IOException e) {
            Log.e("LOG",String.valueOf(e));
        } catch (InvalidParameterException e) {
            Log.e("LOG",String.valueOf(e));
        }



    }

    /*
    Test: Tests the printer by opening the given port and sending a test text
     */
    public void testPrinter(String port, int baudRate){
        try {
            if (mSerialPort != null) mSerialPort.close();
            mSerialPort = new SerialPort(new File(port), baudRate,0);
            if (mSerialPort != null) {
                Log.e("LOG",port);
                isTest = true;
                mOutputStream = mSerialPort.getOutputStream();
                mInputStream = mSerialPort.getInputStream();
                mReadThread = new ReadThread();
                mReadThread.start();
                mSendingThread = new SendingThread();
                mSendingThread.start();

            }
        } catch (SecurityException e) {
            Log.e("LOG",String.valueOf(e));
        } catch (IOException e) {
            Log.e("LOG",String.valueOf(e));
        } catch (InvalidParameterException e) {
            Log.e("LOG",String.valueOf(e));
        }
    }
    /**
     * Runs a single pass: it writes either the banner or the whole file and then ends, so the
     * isInterrupted check is made only once, at start.
     */
    private class SendingThread extends Thread {
        @Override
        public void run() {
            if (!isInterrupted()) {
                try {
                    if (mOutputStream != null) {
                        if(isTest){
                            byte[] Taskbytes = "\n\n     PRIBELIX MOBIL PRINTER   \n\n\n\n".getBytes();
                            mOutputStream.write(Taskbytes);
                        }else{
                            // The file is decoded as text in the platform default charset and read
                            // one line at a time.
                            fileInStream = new FileInputStream(new File(path));
                            /* InputStreamReader is a bridge from byte streams to character streams */
                            InputStreamReader inStreamReader = new InputStreamReader(fileInStream);
                            BufferedReader bufferedReader = new BufferedReader(inStreamReader);
                            String stringLine = bufferedReader.readLine();
                            /*  Read each line and print the content line by line */
                            do {
                                if(stringLine.contains("IMAGE")){
                                    // The name starts seven characters after '[' and ends one
                                    // character before ']'. For "IMAGE[ABCDEFlogo.pngZ]", '[' is
                                    // at 5 and ']' is at 21, so substring(12, 20) gives
                                    // "logo.png".
                                    String name =  stringLine.substring(stringLine.indexOf("[")+7, stringLine.indexOf("]")-1);
                                    prePrintPhoto(name);
                               }else  printText(stringLine);
                                // Makes each line take at least 100 ms before the next line is
                                // read and sent.
                                Thread.sleep(100);
                                stringLine = bufferedReader.readLine();
                            } while (stringLine != null);
                            bufferedReader.close();
                        }
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Writes the line's bytes in the default charset, then byte 10 (line feed), then flushes.
     * Errors are printed and swallowed, so the calling loop goes on with the next line.
     */
    private void  printText(String TEXT){
        try{
            byte[] Taskbytes = TEXT.getBytes();
            mOutputStream.write(Taskbytes);
            mOutputStream.write(10);
            mOutputStream.flush();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void prePrintPhoto(String name) {
            // Images are found by file name in a fixed folder on external storage; when the file
            // does not exist, nothing is printed for that line.
            String printerImage = Environment.getExternalStorageDirectory() + "/tr.com.pribelix.mobilsatis/images";
            String img_path = new File(printerImage).toString();
            String path = img_path + "/" + name;
            if(new File(path).exists()) {
                printPhoto(path, "Center", 10, 10);
            }
    }
    /**
     * Bytes that arrive from the printer are ignored here.
     */
    @Override
    protected void onDataReceived(byte[] buffer, int size) {
    }
    private void printPhoto(String root_path, String alignType, int width, int height) {
        String align = alignType;
        if (align == "") align = "Center";
        try {
            // Any alignment other than the three named values writes no alignment command.
            switch (align) {
                case "Left":
                    mOutputStream.write(PrinterCommands.ESC_ALIGN_LEFT);
                    break;
                case "Center":
                    mOutputStream.write(PrinterCommands.ESC_ALIGN_CENTER);
                    break;
                case "Right":
                    mOutputStream.write(PrinterCommands.ESC_ALIGN_RIGHT);
                    break;
            }
            Bitmap bmp = BitmapFactory.decodeFile(root_path);
            if (bmp != null) {
                // Each dimension is multiplied by 8, so the 10 x 10 passed by prePrintPhoto
                // becomes an 80 x 80 pixel bitmap; Utils.decodeBitmap turns it into the command
                // bytes written next.
                byte[] command = Utils.decodeBitmap(Bitmap.createScaledBitmap(bmp, width * 8, height * 8, false));
                mOutputStream.write(command);
                // A line feed follows the image, and the flush pushes out all bytes written for
                // this photo.
                mOutputStream.write(PrinterCommands.FEED_LINE);
                mOutputStream.flush();
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }
}
