/*
 * Shows a list of lesson categories loaded from a remote product-list call and sends each tap
 * either to a web page or to the order-list screen. The overridden BaseActivity hooks set the
 * layout, look up the views, attach the listeners and start the first load. findView must run
 * before setListener and init, because both dereference the views it stores. getListData switches
 * between the progress bar, the list and the warning panel. It also stores the response in
 * listData, which the item-click handler reads, so a tap relies on a completed, successful load.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalrodex.shoppinglib.global.Constant;
import com.jalrodex.shoppinglib.global.GlobalParameters;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.ChooseData;
import com.alnoria.toefl.entity.Result;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.WebActivity;
import com.alnoria.toefl.view.activities.savescores.SaveScoresOrderListActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyLessonsChooseActivity extends BaseActivity {
    private RelativeLayout title;
    private ImageView back;
    private TextView title_content;
    private ListView listView;
    private RequestQueue requestQueue;
    private ProgressBar pb;
    private LinearLayout no_wifi_warning;
    /**
     * Latest response from prodListV2. It stays null until the first success and is replaced on
     * every reload.
     */
    private ChooseData listData;
    
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_lessons);
    }

    @Override
    protected void findView() {
        title = (RelativeLayout)findViewById(R.id.title);
        back = (ImageView)title.findViewById(R.id.back);
        title_content = (TextView)title.findViewById(R.id.title_content);
        listView = (ListView)findViewById(R.id.listView);
        pb = (ProgressBar)findViewById(R.id.pb);
        no_wifi_warning = (LinearLayout)findViewById(R.id.no_wifi_warning);
    }

    @Override
    protected void setListener() {
        // The warning panel doubles as a retry button: tapping it hides itself and reissues the
        // same request.
        no_wifi_warning.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getListData();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                
                // Row index 3 is routed to the course web page before the response is consulted,
                // so the id stored at that index never decides where the tap goes.
                if(position == 3) {

                    // The H5 course page receives the user's token, the system id and
                    // fromType=android as query parameters, plus a hash route. This needs
                    // GloableParameters.userInfo to be set when the row is tapped.
                    Intent intent = new Intent(MyLessonsChooseActivity.this, WebActivity.class)
                            .putExtra("URL",
                                    Constant.H5_PATH + "/html/course.html?token=" + GloableParameters.userInfo.getToken() + "&systemId=" + GlobalParameters.systemId + "&fromType=android#/course_list"
                            );
                    startActivity(intent);
                    return;
                }
                // Other rows branch on the server-supplied id rather than the row position. For
                // example, tapping row 1 whose id is 2 starts SaveScoresOrderListActivity with
                // TYPEID 22. Unlisted ids do nothing.
                switch (listData.result[position].id) {
                case 1:
                    Intent newconcept = new Intent(MyLessonsChooseActivity.this,SaveScoresOrderListActivity.class);
                    // For id 1, the id itself is forwarded, so TYPEID is 1.
                    newconcept.putExtra("TYPEID", listData.result[position].id);
                    startActivity(newconcept);
                    break;
                case 2:
                    Intent foreigntiurse = new Intent(MyLessonsChooseActivity.this,SaveScoresOrderListActivity.class);
                    // Id 2 maps to a different TYPEID value, 22, instead of forwarding its own id.
                    foreigntiurse.putExtra("TYPEID", 22);
                    startActivity(foreigntiurse);
                    break;
                case 31:
                    Intent daily = new Intent(MyLessonsChooseActivity.this,SaveScoresOrderListActivity.class);
                    daily.putExtra("TYPEID", 31);
                    startActivity(daily);
                    break;
                // Id 3 opens the "my courses" H5 page with the same token and system parameters as
                // row 3, but on the all_list/0 route.
                case 3:
                    //我的课程
                    startActivity(new Intent(MyLessonsChooseActivity.this, WebActivity.class)
                            .putExtra("URL",
                                    Constant.H5_PATH + "/html/mycourse.html?token=" + GloableParameters.userInfo.getToken() + "&systemId=" + GlobalParameters.systemId + "&fromType=android#/all_list/0"
                            )
                    );
                    break;
                default:
                    break;
                }
            }
            
        });
    }

    @Override
    protected void init() {
        title_content.setText("我的课程");
        // Fetched from the application singleton; the list request below goes through ServiceApi
        // instead.
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        getListData();
    }

    private void getListData(){
        //请求数据
        pb.setVisibility(View.VISIBLE);
        // The list and warning are hidden while loading, so only the progress bar is visible until
        // a callback runs.
        listView.setVisibility(View.GONE);
        no_wifi_warning.setVisibility(View.GONE);
        ServiceApi.getInstance().getServiceContract(FullTimeProductServiceContract.class)
                .prodListV2(0, new retrofit.Callback<ChooseData>() {
                    @Override
                    public void success(ChooseData chooseData, Response response) {
                        pb.setVisibility(View.GONE);
                        listData = chooseData;
                        // A status of 1 is treated as a server-side error. The list stays hidden,
                        // the retry panel appears, and the server's message is shown as a toast.
                        if (listData.status == 1) {
                            no_wifi_warning.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            ToastUtil.show(MyLessonsChooseActivity.this, listData.message);
                        } else {
                            no_wifi_warning.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // A new adapter is built on every successful load, so a retry fully
                            // replaces the previous rows.
                            ChooseAdapter ca = new ChooseAdapter(listData.result);
                            listView.setAdapter(ca);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("choos", "网络请求失败!");
                        pb.setVisibility(View.GONE);
                        // A network failure leaves listData at its previous value and offers only
                        // the retry panel.
                        listView.setVisibility(View.GONE);
                        no_wifi_warning.setVisibility(View.VISIBLE);
                    }
                });
    }

   
    
    /**
     * Adapter over the response's result array. Each item is one lesson category row.
     */
    class ChooseAdapter extends BaseAdapter{
        /**
         * Starts as an empty array so getCount has an array to read. The constructor then replaces
         * it with the passed array as given.
         */
        private Result[] result = new Result[0];
        
        public ChooseAdapter(Result[] result) {
            this.result = result;
        }
        
        @Override
        public int getCount() {
            return result.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw Result for the row. An index outside 0 to length-1 throws.
            return result[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: the row is inflated and its children looked up only when
            // no recycled view is supplied. Otherwise the holder saved in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MyLessonsChooseActivity.this, R.layout.fm_savescores_list_item, null);               
                holder.item = convertView;
                holder.chooseIcon = (ImageView)convertView.findViewById(R.id.itemIcon);
                holder.chooseTitle = (TextView)convertView.findViewById(R.id.itemTitle);
                holder.description = (TextView)convertView.findViewById(R.id.itemContent);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // This mirrors the click handler. Row 3 always shows the fixed course icon and title,
            // whatever the response holds at that index.
            if(position == 3){
                holder.chooseIcon.setImageResource(R.drawable.icon_kecheng);
                holder.chooseTitle.setText("课程");
            }else{
                // The icon is chosen by id (1, 2, 3). Other ids set no icon in this call, so a
                // recycled row keeps whichever icon it was last given.
                switch (result[position].id) {
                    case 1:
                        holder.chooseIcon.setImageResource(R.drawable.icon_3);
                        break;
                    case 2:
                        holder.chooseIcon.setImageResource(R.drawable.icon_1);
                        break;
                    case 3:
                        holder.chooseIcon.setImageResource(R.drawable.icon_2);
                        break;
                    default:
                        break;
                    }
                holder.chooseTitle.setText(result[position].name);
            }
            // The description field from the shared list-item layout is hidden on every row.
            holder.description.setVisibility(View.GONE);
            return convertView;
        }
        
        class ViewHolder{
            View item; 
            ImageView chooseIcon;
            TextView chooseTitle;
            TextView description;
        }
       
    }
    
    /**
     * Every key event, including back, is passed to the BaseActivity handler, and its result is
     * returned unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }
}
