/*
 * Lists the teachers available for one lesson request and opens a teacher's detail screen on tap.
 * init reads reqId and orderName from the Intent, then getDate sends a Volley GET carrying the
 * user token and reqId. Gson parses the JSON reply into Message, whose Result array backs
 * MyAdapter. The status field decides what shows: 0 fills the list, 1 toasts the server message,
 * and any other value or a network error shows the warning layout. onItemClick passes reqId, the
 * tapped teacherId and orderName on to TeacherDetailActivity.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.test.base.utils.ImageLoaderUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;
import com.alnoria.toefl.widgets.NoScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseTeacherActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView back;
    private NoScrollListView teacher_list;
    private ProgressBar pb;
    private LinearLayout no_wifi_warning;
    private RequestQueue requestQueue;
    /**
     * Request id from the starting Intent, 0 if absent. It is sent to the server and forwarded to
     * the detail screen.
     */
    private int reqId;
    private ScrollView scroll;
    /**
     * Passed through unchanged to TeacherDetailActivity.
     */
    private String orderName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_choose_teacher);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.back);
        scroll = (ScrollView) findViewById(R.id.scroll);
        pb = (ProgressBar) findViewById(R.id.pb);
        no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
        teacher_list = (NoScrollListView) findViewById(R.id.teacher_list);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        teacher_list.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        reqId = getIntent().getIntExtra("reqId", 0);
        orderName = getIntent().getStringExtra("orderName");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        getDate();
    }

    private void getDate() {
        // Only the progress bar shows while loading; each response branch below sets the final
        // visibility.
        pb.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
        no_wifi_warning.setVisibility(View.GONE);
        // Reads the token from the global user info, which must be set before this screen loads.
        String url = Constant.JAVA_PATH + "/sws/chooseTeacher.action?token=" + GloableParameters.userInfo.getToken() + "&reqId=" + reqId;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                pb.setVisibility(View.GONE);
                try {
                    // A reply without an integer status goes to the catch below. By then the
                    // progress bar is already hidden and the list and warning are still gone.
                    switch (response.getInt("status")) {
                        case 0:
                            no_wifi_warning.setVisibility(View.GONE);
                            scroll.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto the inner Message class by field
                            // name, so the JSON keys must match message, status and result.
                            Message message = gson.fromJson(response.toString(), Message.class);
                            // Any earlier adapter is replaced. onItemClick reads its items from
                            // this field.
                            adapter = new MyAdapter(message.result);
                            teacher_list.setAdapter(adapter);
                            break;
                        case 1:
                            no_wifi_warning.setVisibility(View.GONE);
                            scroll.setVisibility(View.GONE);
                            ToastUtil.show(ChooseTeacherActivity.this, response.getString("message"));
                            break;
                        default:
                            scroll.setVisibility(View.GONE);
                            no_wifi_warning.setVisibility(View.VISIBLE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this on a network failure or an HTTP error status.
                Logger.i("choos", "网络请求失败！");
                pb.setVisibility(View.GONE);
                teacher_list.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
            };
        });
        requestQueue.add(request);
    }

    private MyAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's Result array directly.
        Result teacher = (Result) adapter.getItem(position);
        Intent intent = new Intent(ChooseTeacherActivity.this, TeacherDetailActivity.class);
        intent.putExtra("reqId", reqId);
        intent.putExtra("teacherId", teacher.teacherId);
        intent.putExtra("orderName", orderName);
        startActivity(intent);
    }

    /**
     * Wraps the Result array from the reply. The array must be non-null, because getCount reads
     * its length.
     */
    class MyAdapter extends BaseAdapter {
        private Result[] result;

        public MyAdapter(Result[] result) {
            this.result = result;
        }

        @Override
        public int getCount() {
            return result.length;
        }

        @Override
        public Object getItem(int position) {
            return result[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The holder and current item are fields, not locals; each getView call overwrites both
         * before using them.
         */
        private ViewHolder holder;
        private Result currentResult;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentResult = (Result) getItem(position);
            // Each row is inflated once and then reused. The ViewHolder kept in the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(ChooseTeacherActivity.this, R.layout.item_choose_teacher, null);
                holder.header_image = (CustomImageView) convertView.findViewById(R.id.header_image);
                holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
                holder.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.tv_zongping = (TextView) convertView.findViewById(R.id.tv_zongping);
                holder.tv_shouke = (TextView) convertView.findViewById(R.id.tv_shouke);
                holder.tv_haoping = (TextView) convertView.findViewById(R.id.tv_haoping);
                holder.tv_bkjh = (TextView) convertView.findViewById(R.id.tv_bkjh);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar URL goes into the image view's tag and is compared below. An empty or
            // null URL falls back to the default drawable.
            holder.header_image.setTag(currentResult.avatar);
            if (!TextUtils.isEmpty(currentResult.nickName)) {
                holder.tv_teacher_name.setText(currentResult.nickName);
            } else {
                holder.tv_teacher_name.setText("");
            }
            if (!TextUtils.isEmpty(currentResult.comment)) {
                // Html.fromHtml renders the label and the text in two different colors.
                holder.tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介：</font><font color='#767676'>" + currentResult.comment + "</font>"));
            } else {
                holder.tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介：</font><font color='#767676'>未填写</font>"));
            }
            // The border color and stroke are set on every bind, because rows are recycled.
            holder.header_image.setColor(getResources().getColor(R.color.vertical_moulding));
            holder.header_image.setShowStroke(true);
            if (!TextUtils.isEmpty(currentResult.avatar) && currentResult.avatar.equals(holder.header_image.getTag())) {
                ImageLoader.getInstance().displayImage(currentResult.avatar, holder.header_image, ImageLoaderUtil.getOptions());
            } else {
                holder.header_image.setImageResource(R.drawable.avater);
            }
            // Maps schoolId 1 to 3 to a campus label. Any other id clears the text, so a recycled
            // row shows no old campus.
            switch (currentResult.schoolId) {
                case 1:
                    holder.tv_type.setText("国贸校区");
                    break;
                case 2:
                    holder.tv_type.setText("中关村校区");
                    break;
                case 3:
                    holder.tv_type.setText("上海黄浦校区");
                    break;
                default:
                    holder.tv_type.setText("");
                    break;
            }
            // Concatenating with "" turns the int into text. setText with a bare int would look it
            // up as a string resource id instead.
            holder.tv_zongping.setText("" + currentResult.scoreTotal);
            holder.tv_haoping.setText("" + currentResult.goodAppraise);
            holder.tv_shouke.setText("" + currentResult.lessonTotal);
            holder.tv_bkjh.setText("" + currentResult.planTime);
            return convertView;
        }

        class ViewHolder {
            CustomImageView header_image;
            TextView tv_teacher_name;
            TextView tv_phone;
            TextView tv_introduction;
            TextView tv_type;
            TextView tv_zongping;
            TextView tv_shouke;
            TextView tv_haoping;
            TextView tv_bkjh;
        }
    }

    /**
     * Gson target for the whole reply.
     */
    class Message {
        String message;
        int status;
        Result[] result;
    }

    /**
     * One teacher entry; Gson fills each field from the JSON key of the same name.
     */
    class Result {
        String nickName;
        String phone;
        String avatar;
        String subjectNames;
        int goodAppraise;
        int scoreTotal;
        int lessonTotal;
        String comment;
        int teacherId;
        int schoolId;
        int planTime;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any click here finishes the
        // screen.
        finish();
    }
}
