/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.alnoria.toefl.module.exercise.independent.share.model;

public class TongueOrCompositionShareResp {
}
