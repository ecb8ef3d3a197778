/*
 * Holds a submission response: status, average speed and group level through accessors, plus
 * public avgSpeed, groupLevel and rate fields that no accessor reads or writes.
 */
package com.alnoria.toefl.module.exercise.vocabulary.model;

public class SubmitResp {

  private int status;
  private double avg_speed;
  private int group_level;
  public double avgSpeed;
  public int groupLevel;
  public double rate;

  public double getAvg_speed() {
    return avg_speed;
  }

  public void setAvg_speed(double avg_speed) {
    this.avg_speed = avg_speed;
  }

  public int getGroup_level() {
    return group_level;
  }

  public void setGroup_level(int group_level) {
    this.group_level = group_level;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
