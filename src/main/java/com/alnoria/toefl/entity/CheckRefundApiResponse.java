/*
 * Adds nothing to ApiResponse; only the type differs.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

public class CheckRefundApiResponse extends ApiResponse {
}
