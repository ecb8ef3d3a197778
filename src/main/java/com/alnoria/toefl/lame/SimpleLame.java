/*
 * Static bindings to a native MP3 encoder; the four-argument init supplies a fixed quality of 7 to
 * the five-argument native init.
 */
package com.alnoria.toefl.lame;

public class SimpleLame
{
  public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate)
  {
    init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
  }

  public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

  public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

  public static native int flush(byte[] mp3buf);

  public static native void close();
}
