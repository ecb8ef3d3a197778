package com.alrinor.vipyoungstu.bean.slient_writ;

import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;

/**
 * 默写提交结果页
 */

public class SilentCommitResultRresponse extends ResultPageBundleResponse {
}
