/*
 * Fragment that loads the list of product types from the server, drops the types ProductTypeId
 * reports as unknown, and opens a screen for the tapped type. onCreateView runs loadViewLayout,
 * findView, setListener and init in that order, and init starts the first fetch; tapping the
 * failure panel repeats it. getListData keeps exactly one of the progress bar, the list and the
 * failure panel visible at a time. shownResults links list positions back to product ids.
 */
package com.alnoria.toefl.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalrodex.shoppinglib.global.Constant;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.ChooseData;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.entity.Result;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.SaveScoresActivity;
import com.alnoria.toefl.view.activities.savescores.adapter.ProductTypeListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseMainActivity extends Fragment {

    private ListView listView;
    private ChooseData listData;
    /**
     * Filtered copy of the server results that backs the adapter; list positions index into this,
     * not into listData.result.
     */
    private List<Result> shownResults;
    private ImageView back;
    private TextView title_content;

    private RequestQueue requestQueue;
    /**
     * Static, so it holds the host activity of the most recently created view; it is the Context
     * for intents and toasts and is null before the first onCreateView.
     */
    public static Activity instance;

    //"数据加载失败，请检查网络" 图层
    private LinearLayout no_wifi_warning;

    private JalrodexProgressBar pb; //自定义progressbar图层
    private RelativeLayout title;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_choose_main, container, false);
        // loadViewLayout must come first so that instance is set before the callbacks of the
        // request started by init use it.
        loadViewLayout();
        findView(view);
        setListener();
        init();
        return view;
    }

    protected void loadViewLayout() {
        instance = this.getActivity();
    }

    protected void findView(View view) {
        title = (RelativeLayout)view.findViewById(R.id.title);
        // The title bar is hidden, though its views are still looked up and given listeners.
        title.setVisibility(View.GONE);
        back = (ImageView)title.findViewById(R.id.back);
        title_content = (TextView)title.findViewById(R.id.title_content);

        listView = (ListView)view.findViewById(R.id.listView);
        pb = (JalrodexProgressBar)view.findViewById(R.id.pb);
        no_wifi_warning = (LinearLayout)view.findViewById(R.id.no_wifi_warning);
    }

    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // shownResults is assigned before the list is made visible, so every tappable row
                // has an entry here.
                int productTypeId = shownResults.get(position).id;
                // Ids 1, 2 and 31 share SaveScoresActivity and pass the id along; 3 opens a web
                // page; any other id does nothing.
                switch (productTypeId) {
                case 1:
                case 2:
                case 31:
                    Intent intent = new Intent(instance, SaveScoresActivity.class);
                    intent.putExtra("id", productTypeId);
                    startActivity(intent);
                    break;
                case 3:
                    Intent intentWeb;

                    intentWeb = new Intent(instance, WebActivity.class);

                    // The URL carries the token from GloableParameters.userInfo, which must
                    // therefore be set before this row is tapped.
                    String urlStr = Constant.H5_PATH + "/html/home.html?token=" + GloableParameters.userInfo.getToken() + "&systemId=1&fromType=android#/home_index";
                    intentWeb.putExtra("URL", urlStr);
                    startActivity(intentWeb);
                    break;

                default:
                    break;
                }
            }
        });
        no_wifi_warning.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the failure panel retries the same request.
                getListData();
            }
        });
    }

    /**
     * 初始化
     */
    protected void init() {
        title_content.setText("选课");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();

        getListData();
    }

    //获取课程列表数据
    private void getListData() {
        // While the request is pending, only the progress bar shows.
        pb.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        no_wifi_warning.setVisibility(View.GONE);

        // The Callback form returns at once; the panels are switched again in success or failure
        // when the answer arrives.
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class).prodListV3(0, new Callback<ChooseData>() {
            @Override
            public void success(ChooseData data, Response response) {
                pb.setVisibility(View.GONE);
                listData = data;
                // A status of 1 is handled as a failure: the retry panel shows and the server's
                // message is shown as a toast.
                if (listData.status == 1) {
                    no_wifi_warning.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    ToastUtil.show(instance, listData.message);
                } else {
                    no_wifi_warning.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<Result> data2 = new ArrayList<>();

                    // Example: results with ids 1, 99 and 3, where 99 is unknown, give two rows,
                    // and row 1 maps to id 3.
                    for (Result result : listData.result) {
                        if (!ProductTypeId.isUnknownProduct(result.id)) {
                            data2.add(result);
                        }
                    }

                    shownResults = data2;
                    // A new adapter replaces the old one on each successful load.
                    ProductTypeListAdapter mAdapter = new ProductTypeListAdapter(getActivity(), data2);
                    listView.setAdapter(mAdapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("choos", "网络请求失败!");
                pb.setVisibility(View.GONE);
                // A network failure shows the same retry panel as status 1, but with no message.
                listView.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the shared host activity, which is null until a view has been created.
     */
    public static Activity getInstance() {
        return instance;
    }

}
