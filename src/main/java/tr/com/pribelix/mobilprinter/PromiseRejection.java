/*
 * Outcome codes, each with a number and a message. code() gives "0x" plus lowercase hex, so 2457
 * becomes 0x999 and 256 becomes 0x100.
 */
package tr.com.pribelix.mobilprinter;

public enum PromiseRejection {

    CONNECTION_ERROR(2457, "Bağlantı kurulamadı!"),
    PRINT_ERROR(256, "Beklenmeyen bir hata oluştu!"),
    FILE_READ_ERROR(257,"Dosya Okunamadı"),
    PRINT_SUCCESSFULL(258,"PRINT_SUCCESSFULL");

    private int code;
    private String message;


   PromiseRejection(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String code() {
        return "0x" + Integer.toHexString(code);
    }

    public String message() {
        return message;
    }
}
