package com.calbedor.statisticsanalytics.common;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The records waiting for upload: one JSON object per line in a file of the app, so they survive
 * the process.
 */
public class UmsCache {

    private static final String FILE = "ums_records.log";

    private static File file(Context ctx) {
        return new File(ctx.getApplicationContext().getFilesDir(), FILE);
    }

    public static synchronized void append(Context ctx, JSONObject record) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file(ctx), true), StandardCharsets.UTF_8)) {
            out.write(record.toString());
            out.write('\n');
        } catch (IOException e) {
            LogUtil.printError("UmsCache", "append: " + e.getMessage());
        }
    }

    /**
     * Drops the first count lines (the ones uploaded); records added meanwhile stay.
     */
    public static synchronized void removeFirst(Context ctx, int count) {
        List<String> lines = readLines(ctx);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file(ctx), false), StandardCharsets.UTF_8)) {
            for (int i = Math.min(count, lines.size()); i < lines.size(); i++) {
                out.write(lines.get(i));
                out.write('\n');
            }
        } catch (IOException e) {
            LogUtil.printError("UmsCache", "remove: " + e.getMessage());
        }
    }

    /**
     * The waiting records, oldest first, one JSON text each.
     */
    public static synchronized List<String> readLines(Context ctx) {
        List<String> lines = new ArrayList<>();
        File f = file(ctx);
        if (!f.isFile()) {
            return lines;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            LogUtil.printError("UmsCache", "read: " + e.getMessage());
        }
        return lines;
    }
}
