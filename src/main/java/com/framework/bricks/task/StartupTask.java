package com.framework.bricks.task;

public abstract class StartupTask {

    public native void a(TaskStatus status);

    /**
     * Declared order WAITING, RUNNING, FINISHED fixes each constant's ordinal.
     */
    public static enum TaskStatus {
        WAITING,
        RUNNING,
        FINISHED;

        private TaskStatus() {
        }
    }
}
