/*
 * Callback a task calls with its status, its task id and its parsed result.
 */
package com.quaviro.starapp.task;

/**
 * Receives a task's outcome: status 0 success, 1 failure.
 */
public interface ITaskListener
{
    void onTaskFinish(int status, int taskId, Object result);
}
