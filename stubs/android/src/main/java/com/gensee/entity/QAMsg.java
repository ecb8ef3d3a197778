// Stand-in for the Gensee SDK's QAMsg entity (never filled here: no playback service).
package com.gensee.entity;

public class QAMsg {
}
