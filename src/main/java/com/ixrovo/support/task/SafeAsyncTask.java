package com.ixrovo.support.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Background failures are kept in error and handled on the main thread by onException; onFinally runs after both
 * completion and cancellation.
 */
public abstract class SafeAsyncTask<T> extends AsyncTask<Integer, Integer, T> {

    /**
     * 在执行后台任务时,如果产生了错误
     * 那么这里将会记录对应的异常实例
     */
    public Exception error = null;

    /**
     * 当前的上下文
     */
    public Context context = null;

    /**
     * Task 开始执行前的预处理过程
     */
    @Override
    public void onPreExecute() {
        try {
            prepare();
        } catch (Exception e) {
            // Kept so that doInBackground skips the work and onPostExecute reports it.
            error = e;
        }
    }
    /**
     * Task 执行后台任务
     */
    @Override
    public T doInBackground(Integer... params) {
        try {
            // If error is already set, executeInBackground is skipped and null is returned, so
            // onPostExecute reports that error.
            return error == null ? executeInBackground() : null;
        } catch (Exception e) {
            // Stored instead of thrown so the failure reaches onException on the main thread; AsyncTask
            // makes this write visible to onPostExecute.
            error = e;
            return null;
        }
    }

    /**
     * Task 取消后清理过程
     */
    @Override
    public void onCancelled(T result) {
        try {
            // onPostExecute never runs for a cancelled task, so cleanup must happen here as well.
            onFinally();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Task 完成后处理过程
     */
    @Override
    public void onPostExecute(final T result) {
        super.onPostExecute(result);

        // 如果执行后台任务失败
        // 那么先处理错误
        if (error != null) {
            onException(error);
        } else {
            try {
                // 执行成功的处理过程
                onSuccess(result);
            } catch (Exception e) {
                // 在处理的过程中
                // 又产生了不可忽略的逻辑错误
                // 那么交给错误处理方法进行处理
                onException(e);
            }
        }

        try {
            // 最后进行清理
            onFinally();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 错误处理方法
     */
    public void onException(final Exception e) {
        Log.e("SafeAsyncTask", "task failed", e);
    }

    /**
     * Task 预处理方法
     */
    public abstract void prepare() throws Exception;

    /**
     * Task 执行方法
     *
     * 如果在执行过程中出现了 Exception
     * 那么 doInBackground 会捕获该异常并记录下来
     */
    public abstract T executeInBackground() throws Exception;

    /**
     * Task 成功执行完成后的处理方法
     */
    public abstract void onSuccess(final T result) throws Exception;

    /**
     * 清理方法
     */
    public void onFinally() {
        // Drops the context so a finished task does not keep it alive.
        context = null;
    }
}
