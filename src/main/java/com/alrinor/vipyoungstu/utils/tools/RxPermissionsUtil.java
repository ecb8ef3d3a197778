/*
 * Requests Android runtime permissions through RxPermissions, bound to an activity or a fragment
 * at construction, and reports the outcome through a one-method callback. The library's request
 * emits one combined result for all the permissions named, which reaches the callback as true or
 * false.
 */
package com.alrinor.vipyoungstu.utils.tools;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @desc 权限
 */

public class RxPermissionsUtil {

    private RxPermissions rxPermissions;

    public RxPermissionsUtil(AppCompatActivity appCompatActivity) {
        rxPermissions = new RxPermissions(appCompatActivity);
    }

    public RxPermissionsUtil(Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
    }

    /**
     * 权限回调
     */
    public interface RxPermissionsBack{
        /**
         * Receives true only when every requested permission is granted.
         */
        void successBack(boolean granted);
    }

    /**
     * 检查权限
     */
    public void rxPermissionsBack(final RxPermissionsBack successBack, String... permissions) {
        rxPermissions.request(permissions)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        successBack.successBack(granted);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported as denied, so the callback runs once either
                        // way.
                        successBack.successBack(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
