/*
 * Response model that adds the fill-in exercise results to ApiResponse and is Serializable as one
 * object.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.TpoWrite;

import java.io.Serializable;

/**
 * 填空练习提交后的结果：正确率、平均速度、等级、下一题，以及每空的答题结果 writeList（由提交方填入）。
 */
public class TiankongResult extends ApiResponse implements Serializable {
    /**
     * A fixed ID keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String rate;
    public String avg_speed;
    public int group_level;
    public int next_question_status;
    public String next_question_title;
    public String next_zip_url;
    public int next_sequence_number;
    public TpoWrite[] writeList;
}
