// Stand-in for the Gensee SDK's ChatMsg entity (never filled here: no playback service).
package com.gensee.entity;

public class ChatMsg {
}
