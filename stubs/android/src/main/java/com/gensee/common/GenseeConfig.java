// Stand-in for the Gensee SDK's global settings.
package com.gensee.common;

public class GenseeConfig {

    public static boolean isDocDataPng;
}
