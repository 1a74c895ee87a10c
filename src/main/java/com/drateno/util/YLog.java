/*
 * Collects log messages in memory as timestamped items, optionally echoes them to the Android log,
 * and renders them as text that can be saved to a stream or sent by email. The d, i, v, w and e
 * helpers all go through print, which appends an Item under the class lock. The getText variants
 * walk that list, either whole or filtered by exact level or tag, and format each entry with
 * Item.toString. A separate key-to-start-time table backs recordTime and timeElapse for measuring
 * intervals. Nothing is removed from either store except by reset.
 */
package com.drateno.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

public class YLog {
    public static final String DEFAULT_GROUP = "UG";
    public final static String DEFAULT_TAG = "UT";

    /**
     * 在SD卡根目录保存为文件名为 ylog.txt
     */
    public static final String FILE_LOG = "ylog.txt";
    
    public static final String TAG = "Debug";
    
    /**
     * One logged entry; level and tag are package-visible so the getText filters can match on them
     * directly.
     */
    public static class Item {
        
        private long timestamp;
        
        int level;
        String tag;
        private String message;
        
        private Exception exception;
        
        /**
         * The timestamp is taken here, so the time shown is when print ran, not when the text is
         * built.
         */
        public final static Item createInstance(String tag, int level, String message, Exception ex) {
            Item item = new Item();
            item.timestamp = System.currentTimeMillis();
            item.level = level;
            item.tag = tag;
            item.message = message;
            item.exception = ex;
            
            return item;
        }
        
        /**
         * Each entry renders as a newline, optional [time] and [tag] brackets, another newline,
         * the message and a blank line, then the exception's stack trace if present; with both
         * flags off an entry is just "\nmessage\n\n".
         */
        public String toString(boolean showTime, boolean showTag) {
            StringBuffer buf = new StringBuffer();
            
            buf.append('\n');
            if (showTime) {
                buf.append('[');
                // The hh field is the 12-hour hour.
                buf.append(DateFormat.format("yyyy-MM-dd hh:mm:ss", timestamp));
                buf.append(']');
            }
            if (showTag) {
                buf.append('[');
                buf.append(tag);
                buf.append(']');
            }
            buf.append('\n');
            buf.append(message);
            buf.append('\n');
            buf.append('\n');
            if (exception != null) {
                // The stack trace is printed into a byte buffer and decoded as UTF-8; if decoding
                // throws, the trace is dropped and the rest of the entry is kept.
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                PrintWriter pw = new PrintWriter(os);
                exception.printStackTrace(pw);
                pw.flush();
                try {
                    buf.append(new String(os.toByteArray(), "utf-8"));
                } catch (Exception e) {}
            }
            
            return buf.toString();
        }
    }
    
    /**
     * Items are never trimmed, so memory grows with every logged message until reset is called;
     * access to the list is synchronized on the class.
     */
    private static ArrayList<Item> items = new ArrayList<Item>();

    /**
     * 计算时间间隔使用
     */
    private static Hashtable<String, Long> timeRecords = new Hashtable<String, Long>();
    
    /**
     * 在调试的过程中是否在控制台显示日志
     */
    private static boolean outputEnabled = false;
    
    /**
     * When false, print and recordTime do nothing, so messages logged meanwhile are lost rather
     * than buffered.
     */
    private static boolean logOn = true;
    
    /**
     * Holds the class lock so print cannot change the list while it is being iterated.
     */
    private static synchronized final String buildText(boolean showTime, boolean showTag) {
        return buildText(items, showTime, showTag);
    }
    
    /**
     * Not synchronized itself; callers pass either the shared list under the class lock or a
     * private filtered copy.
     */
    private static final String buildText(ArrayList<Item> list, boolean showTime, boolean showTag) {
        StringBuffer buf = new StringBuffer();
        
        for(Item item : list) {
            buf.append(item.toString(showTime, showTag));
        }
        
        return buf.toString();
    }
    
    public static final void d(String message) {
        print(DEFAULT_TAG, Log.DEBUG, message);
    }
    
    public static final void d(String tag, String message) {
        print(tag, Log.DEBUG, message);
    }
    
    public static final void e(String message) {
        print(DEFAULT_TAG, Log.ERROR, message);
    }
    
    public static final void e(String tag, String message) {
        print(tag, Log.ERROR, message);
    }
    
    public static final void e(String tag, String message, Exception e) {
        print(tag, Log.ERROR, message, e);
    }

    /**
     * 以邮件发送日志。
     */
    public static final void email(Context context, String subject) {
        email(context, subject, getText());
    }
    
    /**
     * Throws nothing: any failure, including a write error on the log file, is logged under TAG
     * and the chooser is not shown.
     */
    public static final void email(Context context, String subject, String body) {
        try {
            // With storage mounted the body goes out as an attached file; otherwise it is placed
            // inline as the message text.
            boolean exsited = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (exsited) {
                File path = Environment.getExternalStorageDirectory();
                if (!path.exists()) {
                    // A failed mkdir only shows a toast; the write below still runs and, if it
                    // fails, ends in the catch.
                    if (!path.mkdir()) {
                        Toast.makeText(context, "Create directory on sd-card failed!", Toast.LENGTH_LONG).show();
                    }
                }
                // The file at the storage root is overwritten on every call, so only the latest
                // body is kept.
                File file = new File(path.toString() + "/" + FILE_LOG);
                OutputStream os = new FileOutputStream(file);
                os.write(body.getBytes("utf-8"));
                os.close();
                
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                // FILE_LOG ends in ".txt", so this chain sets text/plain; the other branches apply
                // only if that name changes.
                if (file.getName().endsWith(".gz")) {
                    intent.setType("application/x-gzip");
                } else if (file.getName().endsWith(".txt")) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("application/octet-stream");
                }
            }
            else {
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            
            context.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            Log.e(TAG, "send email failed", e);
        }
    }
    
    public static final String getText() {
        
        return buildText(true, true);
    }
    
    /**
     * Matches the level exactly, not at-or-above: getText(Log.WARN, ...) leaves out ERROR items.
     */
    public static synchronized final String getText(int logLevel, boolean showTime, boolean showTag) {
        ArrayList<Item> list = new ArrayList<Item>();
        for(Item item : items) {
            if (item.level == logLevel) {
                list.add(item);
            }
        }
        
        return buildText(list, showTime, showTag);
    }
    
    /**
     * Tag comparison is exact and case-sensitive.
     */
    public static synchronized final String getText(String key, boolean showTime, boolean showTag) {
        ArrayList<Item> list = new ArrayList<Item>();
        for(Item item : items) {
            if (item.tag.equals(key)) {
                list.add(item);
            }
        }
        
        return buildText(list, showTime, showTag);
    }
    
    public static final String getText(boolean withTime, boolean withTagname) {
        return buildText(withTime, withTagname);
    }
    
    public static final void i(String message) {
        print(DEFAULT_TAG, Log.INFO, message);
    }
    
    public static final void i(String tag, String message) {
        print(tag, Log.INFO, message);
    }
    
    /**
     * Stores the item whenever logOn is set; the Android log gets a copy only when outputEnabled
     * is true, which it is not by default.
     */
    public static synchronized final void print(String tag, int logLevel, String message) {
        if (logOn) {
            Item item = Item.createInstance(tag, logLevel, message, null);
            items.add(item);
            
            if (outputEnabled) {
                // A level outside VERBOSE through ERROR, such as Log.ASSERT, is stored but not
                // echoed.
                switch (logLevel) {
                    case Log.VERBOSE: 
                        android.util.Log.v(tag, message);
                        break;
                    case Log.DEBUG:
                        android.util.Log.d(tag, message);
                        break;
                    case Log.INFO:
                        android.util.Log.i(tag, message);
                        break;
                    case Log.WARN:
                        android.util.Log.w(tag, message);
                        break;
                    case Log.ERROR:
                        android.util.Log.e(tag, message);
                        break;
                }
            }
        }
    }
    
    /**
     * Same as the three-argument print, but the exception is kept on the item for toString and
     * passed on to the Android log.
     */
    public static synchronized final void print(String tag, int logLevel, String message, Exception e) {
        if (logOn) {
            Item item = Item.createInstance(tag, logLevel, message, e);
            items.add(item);
            
            if (outputEnabled) {
                switch (logLevel) {
                    case Log.VERBOSE: 
                        android.util.Log.v(tag, message, e);
                        break;
                    case Log.DEBUG:
                        android.util.Log.d(tag, message, e);
                        break;
                    case Log.INFO:
                        android.util.Log.i(tag, message, e);
                        break;
                    case Log.WARN:
                        android.util.Log.w(tag, message, e);
                        break;
                    case Log.ERROR:
                        android.util.Log.e(tag, message, e);
                        break;
                }
            }
        }
    }
    
    /**
     * A later call with the same key replaces the earlier start time.
     */
    public static final void recordTime(String key) {
        if (logOn) {
            timeRecords.put(key, System.currentTimeMillis());
        }
    }
    
    /**
     * Clears both the messages and the pending time records.
     */
    public static synchronized final void reset() {
        timeRecords.clear();
        items.clear();
    }
    
    public static final void saveTo(OutputStream os) {
        saveTo(os, getText());
    }
    
    /**
     * The text is encoded with the platform default charset; the stream is flushed but not closed,
     * so the caller keeps ownership.
     */
    public static final void saveTo(OutputStream os, String buffer) {
        PrintWriter pw = new PrintWriter(os);
        pw.print(buffer);
        pw.flush();
    }
    
    public static final void setEnableOutput(boolean enabled) {
        outputEnabled = enabled;
    }
    
    public static final void setLogOn(boolean on) {
        logOn = on;
    }
    
    public static final long timeElapse(String key) {
        return timeElapse(key, true);
    }
    
    /**
     * Returns -1 if the key was never recorded or was already removed; e.g. recordTime("x")
     * followed 250 ms later by timeElapse("x") returns about 250 and, by default, forgets "x", so
     * a second call returns -1.
     */
    public static final long timeElapse(String key, boolean remove) {
        Long start = timeRecords.get(key);
        if (start == null) return -1;
        long end = System.currentTimeMillis();
        long elapse = end - start;
        
        if (remove) timeRecords.remove(key);
        
        return elapse;
    }
    
    /**
     * 打印日志
     * 
     * @param message
     */
    public static final void v(String message) {
        print(DEFAULT_TAG, Log.VERBOSE, message);
    }

    /**
     * 打印日志
     * 
     * @param message
     */
    public static final void v(String tag, String message) {
        print(tag, Log.VERBOSE, message);
    }
    
    public static final void w(String message) {
        print(DEFAULT_TAG, Log.WARN, message);
    }
    
    public static final void w(String tag, String message) {
        print(tag, Log.WARN, message);
    }
    
    public static final void w(String tag, String message, Exception e) {
        print(tag, Log.WARN, message, e);
    }
}
