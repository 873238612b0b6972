package com.pos.sdk.printer.models;

/**
 * A plain stand-in for the P8MP printer's text line: the text, its position (0 left, 1 centre,
 * 2 right) and its font size.
 */
public class TextPrintLine {
    private final String content;
    private final int position;
    private final int size;

    public TextPrintLine(String content, int position, int size) {
        this.content = content;
        this.position = position;
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }
}
