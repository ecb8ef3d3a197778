// Stand-in for Rong IM's message content base.
package io.rong.imlib.model;

public abstract class MessageContent {
}
