/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.alnoria.toefl.entity;

public class TPOExerciseTypeSubmitResult {
}
