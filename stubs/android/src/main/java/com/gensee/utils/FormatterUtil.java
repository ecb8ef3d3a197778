// Stand-in for the Gensee SDK's formatter: an anonymous visitor name.
package com.gensee.utils;

import java.util.Random;

public class FormatterUtil {

    public static String getAnonymity() {
        return "游客" + (1000 + new Random().nextInt(9000));
    }
}
