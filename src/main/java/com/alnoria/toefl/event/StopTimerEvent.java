package com.alnoria.toefl.event;

/**
 * 停止计时
 */
public class StopTimerEvent {
}
