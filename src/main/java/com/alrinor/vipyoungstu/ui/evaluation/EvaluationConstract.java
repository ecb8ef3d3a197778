/*
 * Contract between the evaluation screen and its presenter. The presenter fetches topics and
 * commits results; the view receives each outcome through a matching callback that carries either
 * data or a failure message.
 */
package com.alrinor.vipyoungstu.ui.evaluation;

import com.alrinor.vipyoungstu.base.mvp.BasePresenter;
import com.alrinor.vipyoungstu.base.mvp.BaseView;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultRequest;
import com.alrinor.vipyoungstu.bean.evaluation_result.CommitEvaluationResultResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.EvaluationTopicResponse;

public interface EvaluationConstract {

	
	
	 public interface View extends BaseView<Presenter> {
		 void getTopicList(EvaluationTopicResponse EvaluationTopicResponse, String failMsg);
	     /**
	      * On failure, respon is null and netMessage explains why; bean is the request, passed
	      * back so it can be retried.
	      */
	     void commitResult(boolean sucess,CommitEvaluationResultRequest bean,CommitEvaluationResultResponse respon,String netMessage);
	}

	
	
	 public interface Presenter extends BasePresenter{
		   void getTopicList();
		   void commitResult(CommitEvaluationResultRequest request);
	  
	  }
}
