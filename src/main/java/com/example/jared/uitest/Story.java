package com.example.jared.uitest;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of the story, read from the assets file of the same name. Each line is one entry,
 * "speaker|text|next", numbered from 0; "next" tells what follows the entry:
 * ">n" a plain step to entry n, "?a,b,c" a choice of the option entries a, b and (if given) c,
 * "*x,y,z" three questions, "#n" the end of a question's answer (entry n follows once all three
 * are asked), "!" the end of the chapter, and nothing for no following entry.
 * The whole chapter stays in the fields, so Gson saves and restores it with the position.
 */
public class Story {
    public String Filename;
    public int nextindex, currentindex;
    public int Aindex, Bindex, Cindex;
    public int Xindex, Yindex, Zindex;
    //三个问题中哪些还未问过
    public boolean[] XYZ = new boolean[3];
    private List<String[]> entries = new ArrayList<>();

    //读取章节文件
    public void ReadInfo(Context context, String filename) {
        Filename = filename;
        entries.clear();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(filename), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null)
                entries.add(line.split("\\|", 3));
        } catch (IOException e) {
            // A missing or unreadable file is only logged. The chapter keeps whatever lines were
            // read, possibly none.
            Log.e("Story", "ReadInfo:" + e.getMessage());
        }
    }

    public String GetSubject(int index) {
        return entries.get(index)[0];
    }

    public String GetContent(int index) {
        return entries.get(index)[1];
    }

    //读取currentindex之后的内容，返回值见DialogIntent
    public int LoadNextIndex() {
        // Returns -1 for no next entry, 0 for the chapter's end, 1 for a step, 2 for an answer's
        // end, 3 for a choice and 4 for questions. A line with fewer than three parts throws here.
        String next = entries.get(currentindex)[2];
        if (next.isEmpty())
            return -1;
        // This drops the marker: "?4,7" gives ["4","7"].
        String[] to = next.substring(1).split(",");
        switch (next.charAt(0)) {
            case '!':
                return 0;
            case '?':
                Aindex = Integer.parseInt(to[0]);
                Bindex = Integer.parseInt(to[1]);
                // Cindex is -1 when only two options are listed.
                Cindex = to.length > 2 ? Integer.parseInt(to[2]) : -1;
                return 3;
            case '*':
                Xindex = Integer.parseInt(to[0]);
                Yindex = Integer.parseInt(to[1]);
                // A '*' entry must list all three numbers.
                Zindex = Integer.parseInt(to[2]);
                return 4;
            case '#':
                nextindex = Integer.parseInt(to[0]);
                return 2;
            // Any other marker, '>' included, is taken as a plain step.
            default:
                nextindex = Integer.parseInt(to[0]);
                return 1;
        }
    }
}
