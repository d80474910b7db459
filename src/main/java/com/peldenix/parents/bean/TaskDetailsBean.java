/*
 * Groups one task's base information with the list of submissions made for it. Both are stored and
 * returned by reference, with no copying or null checks.
 */
package com.peldenix.parents.bean;

import java.io.Serializable;
import java.util.List;

public class TaskDetailsBean implements Serializable {
    /**
     * baseinfo : {"senderNum":1,"feedbackNum":0}
     */

    private static final long serialVersionUID = -8323846850066143960L;
    private TeacherTaskBaseinfo baseinfo;
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<TaskSubmitBean> tasksubmit;

    public TeacherTaskBaseinfo getBaseinfo() {
        return baseinfo;
    }

    public void setBaseinfo(TeacherTaskBaseinfo baseinfo) {
        this.baseinfo = baseinfo;
    }

    public List<TaskSubmitBean> getTasksubmit() {
        return tasksubmit;
    }

    public void setTasksubmit(List<TaskSubmitBean> tasksubmit) {
        this.tasksubmit = tasksubmit;
    }
}
