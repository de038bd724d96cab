package com.framework.bricks.task;

public abstract class StartupTask {

    /**
     * Where the task is; WAITING until it is started.
     */
    public volatile TaskStatus status = TaskStatus.WAITING;

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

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
