package com.alrinor.vipyoungstu.bean.old;

import java.io.Serializable;

/**
 * One word of an older vocabulary exercise, as the wrong-word lists of its commit request and response hold it.
 */
public class WordsInfo implements Serializable {
}
