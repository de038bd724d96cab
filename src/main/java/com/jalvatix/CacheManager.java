package com.jalvatix;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheManager {

    // one instance per cache directory and process
    public static Map instances = new HashMap();

    public DiskStore diskStore;

    public CacheManager(File directory, long sizeLimit, int countLimit) {
        if(!directory.exists() && !directory.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + directory.getAbsolutePath());
        } else {
            diskStore = new DiskStore(directory, sizeLimit, countLimit);
        }
    }

    public static CacheManager forContext(Context context) {
        return forContextNamed(context, "ACache");
    }

    public static CacheManager forContextNamed(Context context, String name) {
        return forDirectory(new File(context.getCacheDir(), name), 50000000L, Integer.MAX_VALUE);
    }

    public static CacheManager forDirectory(File directory, long sizeLimit, int countLimit) {
        CacheManager manager = (CacheManager)instances.get(directory.getAbsoluteFile() + processSuffix());
        if(manager == null) {
            manager = new CacheManager(directory, sizeLimit, countLimit);
            instances.put(directory.getAbsolutePath() + processSuffix(), manager);
        }

        return manager;
    }

    public static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

    public void put2 (String key, String value) {
        File file = diskStore.fileFor(key);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file), '\u0400');
            writer.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            diskStore.addFile(file);
        }

    }


    public String get(String key) {
        File file = diskStore.touchFile(key);
        if(!file.exists()) {
            return null;
        } else {
            BufferedReader reader = null;
            String value = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder builder = new StringBuilder();

                char[] buffer = new char[1024];
                int read;
                while((read = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, read);
                }
                String content = builder.toString();

                if(RecordCheck.isExpired(content)) {
                    try {
                        if(reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    this.remove(key);
                    return null;
                } else {
                    value = RecordCheck.withoutHeader(content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return value;
        }
    }

    public boolean remove(String key) {
        return diskStore.deleteFile(key);
    }

    public class DiskStore {
        public File directory;
        public final long sizeLimit;
        public final int countLimit;
        public final AtomicLong totalSize;
        public final AtomicInteger fileCount;
        public final Map fileTimes;

        public DiskStore(File directory, long sizeLimit, int countLimit) {
            this.fileTimes = Collections.synchronizedMap(new HashMap());
            this.directory = directory;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            this.scanExistingFiles();
        }

        public final boolean deleteFile(String key) {
            File file = this.fileFor(key);
            long size = this.sizeOf(file);
            if(file.delete()) {
                this.totalSize.addAndGet(-size);
                this.fileCount.addAndGet(-1);
                this.fileTimes.remove(file);
                return true;
            }
            this.fileTimes.remove(file);
            return false;
        }

        public final void scanExistingFiles() {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = DiskStore.this.directory.listFiles();
                    if(files != null) {
                        int index = 0;
                        int size = 0;

                        for(int length = files.length; index < length; ++index) {
                            File file = files[index];
                            size = (int)((long)size + DiskStore.this.sizeOf(file));
                            DiskStore.this.fileTimes.put(file, file.lastModified());
                        }

                        DiskStore.this.totalSize.addAndGet((long)size);
                        DiskStore.this.fileCount.addAndGet(index);
                    }

                }
            })).start();
        }

        public final void addFile(File file) {
            int count;
            for(count = this.fileCount.get(); count + 1 > this.countLimit; count = this.fileCount.addAndGet(-1)) {
                long freed = this.evictOldest();
                this.totalSize.addAndGet(-freed);
            }

            this.fileCount.addAndGet(1);
            long fileSize = this.sizeOf(file);

            // the loop body stores the freed size, which the update then subtracts from the total
            long size;
            for(size = this.totalSize.get(); size + fileSize > this.sizeLimit; size = this.totalSize.addAndGet(-size)) {
                size = this.evictOldest();
            }

            this.totalSize.addAndGet(fileSize);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.fileTimes.put(file, now);
        }

        public final File touchFile(String key) {
            File file = this.fileFor(key);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.fileTimes.put(file, now);
            return file;
        }

        public final File fileFor(String key) {
            return new File(this.directory, key.hashCode() + "");
        }

        public final long sizeOf(File file) {
            return file.length();
        }

        public final long evictOldest() {
            if(this.fileTimes.isEmpty()) {
                return 0L;
            } else {
                long freed = 0L;
                Set entries = this.fileTimes.entrySet();
                File oldest;
                synchronized(this.fileTimes) {
                    oldest = null;
                    Long oldestTime = null;
                    Iterator iterator = entries.iterator();

                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        if(oldest == null) {
                            oldest = (File)entry.getKey();
                            oldestTime = (Long)entry.getValue();
                        } else {
                            Long time = (Long)entry.getValue();
                            if(time.longValue() < oldestTime.longValue()) {
                                oldest = (File)entry.getKey();
                                oldestTime = time;
                            }
                        }
                    }
                }

                freed = this.sizeOf(oldest);
                if(oldest.delete() || !oldest.exists()) {
                    this.fileTimes.remove(oldest);
                }

                return freed;
            }
        }
    }

    // A record starts with a 13-digit save time in milliseconds, '-', a lifetime in seconds and a space.
    public abstract static class RecordCheck {
        public static boolean isExpired(String text) {
            return isExpiredText(text);
        }

        public static String withoutHeader(String text) {
            return stripHeader(text);
        }

        public static boolean isExpiredText(String text) {
            return isExpiredRecord(text.getBytes());
        }

        public static boolean isExpiredRecord(byte[] data) {
            String[] parts = splitRecord(data);
            if(parts != null && parts.length == 2) {
                String savedText = parts[0];
                while(savedText.startsWith("0")) {
                    savedText = savedText.substring(1, savedText.length());
                }
                Long savedAt = Long.valueOf(savedText);
                Long seconds = Long.valueOf(parts[1]);
                long now = System.currentTimeMillis();
                if(now > savedAt.longValue() + seconds.longValue() * 1000L) {
                    return true;
                }
            }

            return false;
        }

        public static String[] splitRecord(byte[] data) {
            if(isRecord(data)) {
                byte[] savedAt = copyRange(data, 0, 13);
                byte[] seconds = copyRange(data, 14, indexOfByte(data, ' '));
                return new String[]{new String(savedAt), new String(seconds)};
            } else {
                return null;
            }
        }

        public static boolean isRecord(byte[] data) {
            return data != null && data.length > 15 && data[13] == 45 && indexOfByte(data, ' ') > '\u000e';
        }

        public static int indexOfByte(byte[] data, char target) {
            for(int index = 0; index < data.length; ++index) {
                if(data[index] == target) {
                    return index;
                }
            }

            return -1;
        }

        public static byte[] copyRange(byte[] data, int from, int to) {
            int length = to - from;
            if(length < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] copy = new byte[length];
                System.arraycopy(data, from, copy, 0, Math.min(data.length - from, length));
                return copy;
            }
        }

        public static String stripHeader(String text) {
            return text != null && isRecord(text.getBytes())?text.substring(text.indexOf(32) + 1, text.length()):text;
        }
    }
}
