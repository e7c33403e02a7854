/*
 * Serializable holder for one reward task from the list that VitalityApi.queryVitalityTaskList
 * requests: an id and name, a maximum count, two daily counters, a reward amount and a status,
 * each with a getter and setter.
 */
package com.dravavio.vitalityapi;

import java.io.Serializable;

public class RewardsTaskBean implements Serializable{

    /**
     * max_times : 0
     * requirement : 0
     * reward : 0
     * status : 0
     * task_id : 0
     * task_name : 0
     * today_finish_times : 0
     * today_receive_times : 0
     */

    private int max_times;
    /**
     * This field is a String, although the sample comment shows 0 for it; task_name is likewise a
     * String.
     */
    private String requirement;
    private int reward;
    private int status;
    private int task_id;
    private String task_name;
    private int today_finish_times;
    private int today_receive_times;

    /**
     * This is the only constructor, so there is no no-argument form; every other field starts at 0
     * or null until its setter runs.
     */
    public RewardsTaskBean(int task_id, String task_name) {
        this.task_id = task_id;
        this.task_name = task_name;
    }

    public int getMax_times() {
        return max_times;
    }

    public String getRequirement() {
        return requirement;
    }

    public int getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getToday_finish_times() {
        return today_finish_times;
    }

    public int getToday_receive_times() {
        return today_receive_times;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    /**
     * The setters accept any int, including values above max_times or below 0.
     */
    public void setToday_finish_times(int today_finish_times) {
        this.today_finish_times = today_finish_times;
    }

    public void setToday_receive_times(int today_receive_times) {
        this.today_receive_times = today_receive_times;
    }
}
