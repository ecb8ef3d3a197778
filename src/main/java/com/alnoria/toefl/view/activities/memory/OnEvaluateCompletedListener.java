package com.alnoria.toefl.view.activities.memory;

/**
 * Called on the main thread when AnswerEvaluator has scored an answer.
 */
public interface OnEvaluateCompletedListener
{
  void onEvaluateCompleted(EvaluationResult evaluationResult);
}
