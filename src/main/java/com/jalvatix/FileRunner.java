/*
 * Runs an ActionExecutor over a list of files, splitting the work across threads when there is
 * more than one file. Each file's weight is the integer on its last line. Consecutive files are
 * packed into groups, and each group becomes a RunnerTask wrapped in a FutureTask. The partial
 * Object[] results are joined in group order. If any group fails, the whole list is processed
 * again on the calling thread. The same runner serves every group, so its process method may run
 * on several threads at once.
 */
package com.jalvatix;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class FileRunner implements ResultProvider{

    public final ActionExecutor runner;

    public final ArrayList files;

    public FileRunner(ArrayList files, ActionExecutor runner) {
        this.files = files;
        this.runner = runner;
    }

    @Override
    public Object[] execute() throws IOException, IllegalAccessException, InvocationTargetException {
        Object[] result = null;
        // Zero or one file skips grouping and threads, and the runner gets the list as is, even
        // when it is empty.
        if(this.files.size() <= 1) {
            result = this.runner.process(this.files);
        } else {
            // This call sits outside the try, so an IOException or NumberFormatException from
            // reading the files reaches the caller with no fallback.
            ArrayList groups = this.groupFiles();
            int groupCount = groups.size();
            FutureTask[] tasks = new FutureTask[groupCount];
            int index = 0;

            int total;
            for(total = 0; index < groupCount; ++index) {
                tasks[index] = new FutureTask(new FileRunner.RunnerTask(index, (ArrayList)groups.get(index), this.runner));
            }

            SystemClock.uptimeMillis();

            // the first group runs on the calling thread, the others on their own threads
            for(index = 1; index < groupCount; ++index) {
                (new Thread(tasks[index])).start();
            }

            tasks[0].run();
            ArrayList results = new ArrayList();

            int count;
            try {
                for(index = 0; index < groupCount; ++index) {
                    // get blocks until that group finishes. A null part means RunnerTask caught an
                    // exception, and the throw below sends control to the fallback.
                    Object[] part = (Object[]) tasks[index].get();
                    if(part == null) {
                        throw new RuntimeException("Illegal Action");
                    }

                    count = part.length;
                    total += count;
                    results.add(part);
                }

                // With part lengths 2, 0 and 3, total is 5 and the parts are copied at offsets 0,
                // 2 and 2.
                result = new Object[total];
                count = 0;
                Iterator iterator = results.iterator();

                while(iterator.hasNext()) {
                    Object[] part = (Object[])iterator.next();
                    if(part != null) {
                        System.arraycopy(part, 0, result, count, part.length);
                        count += part.length;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Redoes all files serially on this thread. Results from groups that succeeded are
                // dropped, and threads already started keep running.
                result = this.runner.process(this.files);
            }
        }

        return result;
    }

    // largest value found on the last line of any file
    public final long maxValue() throws IOException {
        long max = 0L;
        Iterator iterator = this.files.iterator();

        while(true) {
            File file;
            do {
                if(!iterator.hasNext()) {
                    return max;
                }

                file = (File)iterator.next();
            } while(file == null);

            BufferedReader reader = new BufferedReader(new FileReader(file));

            String line;
            long value;
            try {
                // After the loop, value holds the last line's integer, or 0 for an empty file. A
                // non-numeric line throws NumberFormatException.
                for(value = 0L; (line = reader.readLine()) != null; value = (long)Integer.parseInt(line)) {
                    ;
                }
            } finally {
                reader.close();
            }
            // max starts at 0, so negative last values never become the limit.
            if(value > max) {
                max = value;
            }
        }
    }

    // splits the files into groups whose summed values stay within the largest single value
    public final ArrayList groupFiles() throws IOException {
        ArrayList groups = new ArrayList();
        long limit = this.maxValue();
        long sum = 0L;
        ArrayList group = new ArrayList();
        // The first group is added up front, so the result always holds at least one group, which
        // stays empty when every file is null.
        groups.add(group);
        Iterator iterator = this.files.iterator();

        while(true) {
            File file;
            do {
                if(!iterator.hasNext()) {
                    return groups;
                }

                file = (File)iterator.next();
            } while(file == null);

            long value = 0L;
            BufferedReader reader = new BufferedReader(new FileReader(file));

            String line;
            try {
                while((line = reader.readLine()) != null) {
                    value = Integer.parseInt(line);
                }
            } finally {
                reader.close();
            }
            // With limit 7 and values 2, 3, 7, the sums 2 and 5 stay in the first group. Then 5 +
            // 7 exceeds 7, so the third file opens a second group.
            if(sum + value > limit) {
                sum = 0L;
                group = new ArrayList();
                groups.add(group);
            }

            group.add(file);
            sum += value;
        }
    }

    public static class RunnerTask implements Callable {
        public final int index;
        public final ArrayList files;
        public final ActionExecutor runner;

        public RunnerTask(int index, ArrayList files, ActionExecutor runner) {
            this.index = index;
            this.files = files;
            this.runner = runner;
        }

        @Override
        public Object[] call() {
            Object[] result = null;

            try {
                SystemClock.uptimeMillis();
                result = this.runner.process(this.files);
                SystemClock.uptimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
