/*
 * Loads one-to-one group data for a view and remembers the chosen group for each id. Each request
 * goes through ApiImp with the view passed along, and the response body is handed straight to the
 * matching view method. Errors appear as a short toast. The constructor registers itself on the
 * view, so the view holds its presenter before start() asks it to build its UI. A separate helper
 * keeps a JSON map in shared preferences.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupPopupResonse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class OneToOneGroupPresenter implements OneToOneGroupContract.Presenter {
    OneToOneGroupContract.View mView;
    public OneToOneGroupPresenter(OneToOneGroupContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }
    @Override
    public void start() {
        mView.initView();
    }

    @Override
    public void getGroupParentList(String caseId) {
        // The dialog is turned off only in onCompleted; neither onError nor onNext hides it.
        mView.showLoadingDialog(true);
        ApiImp.getInstance().getOneToOneGroupParentLsit(caseId, mView, new IApiSubscriberCallBack<BaseApiResultData<List<OneToOneGroupPopupResonse>>>() {
            @Override
            public void onCompleted() {
                mView.showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<OneToOneGroupPopupResonse>> listBaseApiResultData) {
                mView.getGroupParentList(listBaseApiResultData.getBody());
            }
        });
    }

    @Override
    public void getGroupList(String caseId) {
        ApiImp.getInstance().getOneToOneGroupLsit(caseId, mView, new IApiSubscriberCallBack<BaseApiResultData<List<OneToOneGroupResonse>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
                // Unlike the parent list, a failure still reaches the view, as null, so the view's
                // getGroupList must accept a null list.
                mView.getGroupList(null);
            }

            @Override
            public void onNext(BaseApiResultData<List<OneToOneGroupResonse>> listBaseApiResultData) {
                mView.getGroupList(listBaseApiResultData.getBody());
            }
        });
    }

    /**
     * 记录退出传级编码
     * @param id 值
     * @param bean bean
     */
    public void saveExitTranProCode(String id,OneToOneGroupPopupResonse bean){

        // Reads the whole map saved by earlier calls; when nothing is stored, the empty default
        // sends control to the branch that creates a fresh map.
        String tranProBeanJson = SharedPreferencesUtil.getInstance().getString("KEY_ONE_TO_ONE_GroupId", "");
        HashMap<String, OneToOneGroupPopupResonse> tranProCodeMap = null;
        if (!TextUtils.isEmpty(tranProBeanJson)){
             tranProCodeMap = GsonUtil.toClass(tranProBeanJson,new TypeToken<HashMap<String, OneToOneGroupPopupResonse> >() {
                            }.getType());
            // Text that parses to null is replaced by an empty map, so the put below never works
            // on null.
            if (tranProCodeMap == null){
                tranProCodeMap = new HashMap<>();
            }
        }else {
            tranProCodeMap = new HashMap<>();
        }
        // Keeps one entry per id: saving the same id again replaces the earlier bean, and entries
        // for other ids are kept.
        tranProCodeMap.put(id,bean);
        // stored as JSON so it can be read back with the TypeToken above
        SharedPreferencesUtil.getInstance().putString("KEY_ONE_TO_ONE_GroupId", new Gson().toJson(tranProCodeMap));

    }
}
