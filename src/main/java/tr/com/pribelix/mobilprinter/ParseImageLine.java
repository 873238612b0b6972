package tr.com.pribelix.mobilprinter;

public class ParseImageLine {
    private String name;
    private int width;
    private int height;
    private String align;

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAlign() {
        return align;
    }


    /**
     * Expects input like "[IMG_name 200,100,L]": the name is all after the first underscore and a
     * missing align defaults to "C". A missing part throws ArrayIndexOutOfBoundsException, and a
     * number that does not parse throws NumberFormatException.
     */
    ParseImageLine(String param) {
        String[] v1 = param.replace("[", "").replace("]", "").split(" ");
        String[] vnames = v1[0].split("_", 2);
        name = vnames[1];
        String[] vs = v1[1].split(",");
        width = Integer.parseInt(vs[0]);
        height = Integer.parseInt(vs[1]);
        if (vs.length > 2) {
            align = vs[2];
        } else {
            align = "C";
        }
    }
}
