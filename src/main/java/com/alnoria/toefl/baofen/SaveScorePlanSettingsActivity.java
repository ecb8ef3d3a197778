/*
 * Shows the user's score plans in a list fetched from the service, with a busy, data or retry
 * state on a DataContainerView. loadData drives every fetch: it is called from init, from the
 * retry view and whenever a SaveScorePlanStatusChangedEvent arrives over the default EventBus, to
 * which the activity stays registered from init until onDestroy. A successful response either
 * builds the adapter on first load or swaps new data into it; a failed one shows the retry view
 * and a toast. If the first plan reports itself fully locked, a message dialog appears whose
 * button also closes the screen.
 */
package com.alnoria.toefl.baofen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScorePlanListV2;
import com.alnoria.toefl.event.SaveScorePlanStatusChangedEvent;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.SaveScorePlanListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScorePlanSettingsActivity extends BaseActivity{

    private ViewHolder mViewHolder;
    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_settings);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewHolder.dataContainerViewSaveScoreSettings.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private SaveScorePlanListAdapter mAdapter;
    @Override
    protected void init() {
        // Registering here is what lets onEvent receive status changes; onDestroy unregisters so
        // the bus stops holding this activity.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class ViewHolder {
        public ListView listViewSaveScoreSettings;
        public ImageView back;
        public DataContainerView dataContainerViewSaveScoreSettings;

        public ViewHolder(Activity rootView) {
            this.listViewSaveScoreSettings = (ListView) rootView.findViewById(R.id.listViewSaveScoreSettings);
            this.back = (ImageView) rootView.findViewById(R.id.back);
            this.dataContainerViewSaveScoreSettings = (DataContainerView) rootView.findViewById(R.id.dataContainerViewSaveScoreSettings);
        }
    }

    /**
     * Shows a one-button dialog; tapping the button dismisses the dialog and finishes the
     * activity, so acknowledging the message leaves this screen.
     */
    private void showPurchaseMessage(String message)
    {
        DialogHelper.showMessageDialog(SaveScorePlanSettingsActivity.this,
                "提示",
                message,
                new DialogButton[]
                        {
                                new DialogButton("知道了", new OnDialogButtonClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }),
                        });
    }
    /**
     * Switches to the busy view, then requests the plan list with the global user's token, so
     * userInfo must be set before this runs. Results arrive in the Retrofit callbacks below, which
     * move the container to the data or retry view.
     */
    private void loadData() {
        mViewHolder.dataContainerViewSaveScoreSettings.switchToBusyView();
        ServiceApi.getInstance()
                .getServiceContract(SaveScorePlanServiceContract.class)
                .getMyBfList(GloableParameters.userInfo.getToken(), new Callback<SaveScorePlanListV2>() {
                    @Override
                    public void success(SaveScorePlanListV2 saveScorePlanList, Response response) {
                        if (saveScorePlanList.isSuccess()) {
                            // Only the first entry's lock flag is checked; an empty result skips
                            // the check and still shows an empty list. The data view is shown
                            // behind the dialog either way.
                            if(saveScorePlanList.result.size()>0)
                            {
                               if(saveScorePlanList.result.get(0).getIsAllLock())
                               {
                                   showPurchaseMessage(saveScorePlanList.result.get(0).getLockMsg());
                               }
                            }
                            mViewHolder.dataContainerViewSaveScoreSettings.switchToDataView();
                            // The first successful load creates mAdapter and attaches it; later
                            // loads, from retry or events, reuse it through swapData, which relies
                            // on mAdapter being the adapter set here.
                            if (mViewHolder.listViewSaveScoreSettings.getAdapter() == null) {
                                mAdapter = new SaveScorePlanListAdapter(SaveScorePlanSettingsActivity.this, saveScorePlanList.result);
                                mViewHolder.listViewSaveScoreSettings.setAdapter(mAdapter);
                            } else {
                                mAdapter.swapData(saveScorePlanList.result);
                            }
                        } else {
                            mViewHolder.dataContainerViewSaveScoreSettings.switchToRetryView();
                            Toast.makeText(SaveScorePlanSettingsActivity.this, saveScorePlanList.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mViewHolder.dataContainerViewSaveScoreSettings.switchToRetryView();
                        Toast.makeText(SaveScorePlanSettingsActivity.this, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Called by EventBus for each posted SaveScorePlanStatusChangedEvent while registered; it
     * refetches the whole list.
     */
    public void onEvent(SaveScorePlanStatusChangedEvent e) {
        loadData();
    }

}
