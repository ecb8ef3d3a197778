// Stand-in for the Gensee SDK's DocInfo entity (never filled here: no playback service).
package com.gensee.entity;

public class DocInfo {
}
