// Stand-in for afinal's FinalHttp: GET requests and file downloads over HttpURLConnection.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.Header;

import java.io.File;

public class FinalHttp {

    public HttpHandler<String> get(String url, Header[] headers, AjaxParams params, AjaxCallBack<String> callBack) {
        return new HttpHandler<>(withParams(url, params), headers, null, false, callBack).start();
    }

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        return download(url, null, target, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return download(url, null, target, isResume, callBack);
    }

    /**
     * params: an AjaxParams or a query string for the URL, or null. isResume: go on from the bytes
     * already in the target file.
     */
    public HttpHandler<File> download(String url, Object params, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return new HttpHandler<>(withParams(url, params), null, new File(target), isResume, callBack).start();
    }

    private static String withParams(String url, Object params) {
        String query = params == null ? "" : params instanceof AjaxParams ? ((AjaxParams) params).getParamString() : params.toString();
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
