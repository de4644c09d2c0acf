package com.example.jared.uitest;

/**
 * One chat entry: its text, its speaker, its bubble type (see MsgAdapter) and the chapter it
 * belongs to. Gson writes these fields to the save and to the server.
 */
public class Msg {

    private String content;
    private String name;
    /**
     * 0 to 3 choose the bubble. The adapter test shows 0 as the left frame, 1 the right, 2 the
     * middle and 3 an empty row.
     */
    private int type;
    private String filename;

    public Msg(String content, String name, int type, String filename) {
        this.content = content;
        this.name = name;
        this.type = type;
        this.filename = filename;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
