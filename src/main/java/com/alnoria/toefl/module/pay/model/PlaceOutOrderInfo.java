package com.alnoria.toefl.module.pay.model;

import java.io.Serializable;

/**
 * An outside order, sent whole as a JSON body to place it.
 */
public class PlaceOutOrderInfo implements Serializable {
}
