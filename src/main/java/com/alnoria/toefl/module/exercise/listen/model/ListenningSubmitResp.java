/*
 * Empty type with no fields or methods, so an instance carries no data.
 */
package com.alnoria.toefl.module.exercise.listen.model;

public class ListenningSubmitResp {
}
