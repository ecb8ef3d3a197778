/*
 * Declares a type with no fields or methods; instances carry no data.
 */
package com.alnoria.toefl.entity;

public class MaryFirstPageData {
}
