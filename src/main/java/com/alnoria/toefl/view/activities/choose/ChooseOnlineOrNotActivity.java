/*
 * Runs a four-step course-selection flow as fragments in one container, driven by EventBus events.
 * Each posted EventEntity names the next step by tag ("cff", "csf", "ctf" or "cfof") and carries
 * the values that step needs. onEvent turns those values into an argument bundle and adds the
 * fragment in a named back-stack transaction. The field str remembers the current tag, so the
 * title's back button and the system back key either pop one step or finish. A posted PaymentInfo
 * is handed to the matching payment processor, and fragment instances plus str are carried through
 * the saved-state bundle across recreation.
 */
package com.alnoria.toefl.view.activities.choose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.shoppinglib.payment.common.IPaymentProcessor;
import com.jalrodex.shoppinglib.payment.common.PaymentInfo;
import com.jalrodex.shoppinglib.payment.common.PaymentManager;
import com.alnoria.toefl.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseOnlineOrNotActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Category id from the launching intent's "id" extra, or 0 when the extra is absent; it is
     * passed to the first step under the key "firstId".
     */
    private int firstId;
    /**
     * Set when a "csf" event arrives and reused later in the "ctf" bundle; the "ctf" branch reads
     * this field, not that event's id.
     */
    private int secondId;

    private String from;
    private RelativeLayout title;
    private ImageView back;
    private TextView title_content;

    public FragmentManager fm;
    /**
     * Replaced by a fresh transaction for each event, so it only refers to the transaction
     * currently being built.
     */
    public FragmentTransaction ft;

    public ChooseFirstFragment cff;
    private ChooseSecondFragment csf;
    private ChooseThirdFragment ctf;
    private ChooseFourthFragment cfof;

    public List<ChooseBaseFragment> list = new ArrayList<>();
    private PaymentManager mPaymentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the onEvent methods below to this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_choose_online_ornot);
        // findView must run before setListener, which needs back to be non-null. initData must run
        // before initFm, which copies firstId into the first fragment's arguments.
        findView();
        setListener();
        initView();
        initData();
        initFm(savedInstanceState);
    }

    private void initData() {
        firstId = getIntent().getIntExtra("id",0);
        mPaymentManager = new PaymentManager(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // putFragment only accepts fragments currently held by the manager, so each one is saved
        // only when added. initFm reads them back under the same keys.
        if (cff.isAdded()){
            fm.putFragment(outState,"cff",cff);
        }
        if (csf.isAdded()){
            fm.putFragment(outState,"csf",csf);
        }
        if (ctf.isAdded()){
            fm.putFragment(outState,"ctf",ctf);
        }
        if (cfof.isAdded()){
            fm.putFragment(outState,"cfof",cfof);
        }
        // Saving the current tag lets back() resume from the right step after recreation; without
        // it str falls back to "cff".
        outState.putString("str", str);
        super.onSaveInstanceState(outState);
    }

    /**
     * Tag of the step now on top. back() chooses between popping and finishing by it, and onEvent
     * overwrites it with each event's tag.
     */
    private String str = "cff";
    private void setListener() {
        back.setOnClickListener(this);
    }

    private void initView() {
    }

    private void initFm(Bundle savedInstanceState) {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // After recreation, fragments the manager restored are fetched by key, and any that were
        // never added are created fresh.
        if (savedInstanceState!=null){
            cff = (ChooseFirstFragment) fm.getFragment(savedInstanceState,"cff");
            // This bundle only reaches a newly created first fragment; a restored one keeps the
            // arguments it was saved with.
            Bundle bundle = new Bundle();
            bundle.putInt("firstId",firstId);
            if (cff == null) {
                cff = (ChooseFirstFragment) Fragment.instantiate(this, ChooseFirstFragment.class.getName());
                cff.setArguments(bundle);
            }
            csf = (ChooseSecondFragment) fm.getFragment(savedInstanceState,"csf");
            if (csf == null) {
                csf = (ChooseSecondFragment) Fragment.instantiate(this, ChooseSecondFragment.class.getName());
            }
            ctf = (ChooseThirdFragment) fm.getFragment(savedInstanceState,"ctf");
            if (ctf == null) {
                ctf = (ChooseThirdFragment) Fragment.instantiate(this, ChooseThirdFragment.class.getName());
            }
            cfof = (ChooseFourthFragment) fm.getFragment(savedInstanceState,"cfof");
            if (cfof == null) {
                cfof = (ChooseFourthFragment) Fragment.instantiate(this, ChooseFourthFragment.class.getName());
            }
            String savedStr = savedInstanceState.getString("str");
            if (savedStr != null) {
                str = savedStr;
            }
        }else{
            cff = (ChooseFirstFragment) Fragment.instantiate(this, ChooseFirstFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("firstId",firstId);
            cff.setArguments(bundle);
            csf = (ChooseSecondFragment) Fragment.instantiate(this, ChooseSecondFragment.class.getName());
            ctf = (ChooseThirdFragment) Fragment.instantiate(this, ChooseThirdFragment.class.getName());
            cfof = (ChooseFourthFragment) Fragment.instantiate(this, ChooseFourthFragment.class.getName());
        }
        // A restored first fragment is already attached, and adding it again would throw, so it is
        // added only when new.
        if (!cff.isAdded()) {
            ft.add(R.id.container, cff,"cff");
        }
        ft.show(cff);
        ft.commit();
    }

    private void findView() {
        title = (RelativeLayout) findViewById(R.id.title);
        back = (ImageView) title.findViewById(R.id.back);
        title_content = (TextView) title.findViewById(R.id.title_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
        }
    }

    /**
     * "cff" and "cfof" finish the activity. "csf" and "ctf" pop the latest back-stack entry and
     * step str down one, e.g. "ctf" becomes "csf".
     */
    private void back() {
        if (str.equals("cff")) {
            finish();
        } else if (str.equals("csf")) {
            fm.popBackStack();
            str = "cff";
            setActivityTitle("1对1课程");
        } else if (str.equals("ctf")) {
            fm.popBackStack();
            str = "csf";
            setActivityTitle("1对1课程");
        } else if (str.equals("cfof")) {
            finish();
        }
    }

    /**
     * The parameter hides the field str, so this changes only the title text, never the navigation
     * tag.
     */
    public void setActivityTitle(String str) {
        title_content.setText(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event becomes one back-stack transaction named after its tag. If fm is still null
     * because initFm has not run, the event only updates str and from and adds nothing.
     */
    public void onEvent(EventEntity eventEntity){
        str = eventEntity.str;
        from = eventEntity.from;
        if (fm!=null){
            ft = fm.beginTransaction().addToBackStack(str);
            if (str.equals("cff")){
                Bundle bundle = new Bundle();
                bundle.putInt("firstId",firstId);
                cff.setArguments(bundle);
                if (ft!=null){
                    ft.add(R.id.container,cff,str);
                }
            }else if (str.equals("csf")){
                // Kept in a field because the following "ctf" step takes its secondId from here.
                secondId = eventEntity.id;
                Bundle bundle = new Bundle();
                bundle.putInt("secondId",secondId);
                bundle.putString("from",from);
                csf.setArguments(bundle);
                if (ft!=null){
                    ft.add(R.id.container,csf,str);
                }
            }else if (str.equals("ctf")){
                Bundle bundle = new Bundle();
                bundle.putString("from",from);
                bundle.putString("productName",eventEntity.productName);
                bundle.putInt("secondId",secondId);
                bundle.putInt("price",eventEntity.price);
                // The event's productTypeId travels under the key "productId", which the later
                // steps read.
                bundle.putInt("productId",eventEntity.productTypeId);
                ctf.setArguments(bundle);
                if (ft!=null){
                    ft.add(R.id.container,ctf,str);
                }
            }else if (str.equals("cfof")){
                Bundle bundle = new Bundle();
                bundle.putString("from",from);
                bundle.putString("name",eventEntity.name);
                bundle.putInt("price",eventEntity.price);
                bundle.putString("phone",eventEntity.phone);
                bundle.putString("startDate",eventEntity.startDate);
                bundle.putString("endDate",eventEntity.endDate);
                bundle.putString("productName",eventEntity.productName);
                bundle.putInt("schoolId",eventEntity.schoolId);
                bundle.putInt("productId",eventEntity.productTypeId);
                cfof.setArguments(bundle);
                if (ft!=null){
                    ft.add(R.id.container,cfof,str);
                }
            }
            // Allows the commit even after state has been saved, where plain commit would throw; a
            // transaction committed then can be lost on recreation.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Looks up the processor by the name carried in the payment info, hands it the order details,
     * then starts the payment.
     */
    public void onEvent(PaymentInfo paymentInfo){
        IPaymentProcessor processor = mPaymentManager.getProcessor(paymentInfo.PaymentProcessorName);
        processor.setOrderInfo(paymentInfo.OrderDetail);
        processor.pay();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same step logic as the title's back button, in
        // place of the default back-stack handling.
        back();
    }
}
