package com.alnoria.toefl.event;

/**
 * 保分计划状态已改变
 */
public class SaveScorePlanStatusChangedEvent {
}
