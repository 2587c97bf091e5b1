package com.ms.monetize.ads.common.stats.data;

import com.ms.monetize.ads.MsAdsSdk;
import com.ms.monetize.base.event.EventBus;
import com.ms.monetize.base.runtime.AppContext;
import com.ms.monetize.base.task.BackgroundExecutor;
import com.ms.monetize.base.util.StringUtils;
import com.ms.monetize.event.WriterEvent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stat channel's log store, in two files of the app's files dir: data is written to its log and
 * rolled from there into the data EventStore uploads. It tells about itself with WriterEvents on
 * the SDK's bus: -100 opened, -101 written (rolled data is there), -102 dirty (the log awaits a roll).
 */
public abstract class AdWrapper {
    private final String storeName;
    private final int uploadPolicy;
    private EventBus openedOn;

    protected AdWrapper(String storeName, int uploadPolicy) {
        this.storeName = storeName;
        this.uploadPolicy = uploadPolicy;
    }

    /**
     * 1024 uploads after every write, 2048 at most once a day, 4096 at most once an hour.
     */
    public int getUploadPolicy() {
        return uploadPolicy;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Where EventStore uploads this store's data.
     */
    public String getUploadUrl() {
        return "https://stat.adconfig.example/stat/v1/upload";
    }

    public EventBus getDispatcher() {
        return MsAdsSdk.getEventBus();
    }

    /**
     * Ready once opened for the current start of the SDK.
     */
    public boolean isReady() {
        return openedOn != null && openedOn == getDispatcher();
    }

    public synchronized void open() {
        if (!isReady()) {
            openedOn = getDispatcher();
            post(-100);
        }
    }

    /**
     * Appends the data to the log; immediate data is rolled at once, else the store is dirty.
     */
    public synchronized void write(String data, boolean immediate) {
        append(file(".log"), data);
        if (immediate) {
            roll();
        } else {
            post(-102);
        }
    }

    /**
     * Moves the log's data to the data to upload, on the background writer (the write alarm rolls
     * while it goes through the dirty stores).
     */
    public void roll() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AdWrapper.this) {
                    File log = file(".log");
                    append(file(".rolled"), read(log));
                    log.delete();
                }
                post(-101);
            }
        });
    }

    /**
     * The rolled lines, taken out of the store.
     */
    public synchronized List<String> takeRolled() {
        File rolled = file(".rolled");
        List<String> lines = new ArrayList<>();
        for (String line : read(rolled).split(System.getProperty("line.separator"))) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        rolled.delete();
        return lines;
    }

    /**
     * Puts lines taken by takeRolled back (their upload failed).
     */
    public synchronized void putBack(List<String> lines) {
        for (String line : lines) {
            append(file(".rolled"), line + System.getProperty("line.separator"));
        }
    }

    private void post(int type) {
        getDispatcher().post(new WriterEvent(this, type));
    }

    private File file(String suffix) {
        return new File(AppContext.get().getFilesDir(), "ms_stats_" + storeName + suffix);
    }

    private static String read(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(data, StringUtils.DEFAULT_CHARSET);
        } catch (IOException e) {
            // no file: nothing written
            return "";
        }
    }

    private static void append(File file, String data) {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data.getBytes(StringUtils.DEFAULT_CHARSET));
        } catch (IOException ignored) {
            // the data is lost
        }
    }
}
