/*
 * Shows the user's phone-exchange links in two four-column grids. One grid holds links still
 * awaiting a reply and the other holds every other state, with a radio group toggling which is
 * visible. Loading starts in initData through refreshagain, which empties both lists and runs
 * ExchangePhoneRunnable with an ExchangePhoneHandler bound to this activity. refresh takes a list
 * of links, sorts them into the two lists and updates each adapter, or shows the empty labels. On
 * every resume, users who fail the SVIP check trigger a VIP info fetch on a worker thread.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.tcjy.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.adapter.FaceAdapter;
import cn.com.tx.aus.dao.domain.ChangePhoneLink;
import cn.com.tx.aus.dao.enums.ChangePhoneStateEnum;
import cn.com.tx.aus.handler.ExchangePhoneHandler;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.ExchangePhoneRunnable;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机互换activity
 */
public class ExchangePhoneActivity extends BaseActivity implements OnClickListener {
    View back;
    TextView title, noask, nohad;
    FaceAdapter adapter_ask, adapter_had;
    /**
     * Owned by this activity and given to the adapters in initData and again in refresh.
     * refreshagain empties them in place.
     */
    List<ChangePhoneLink> data_ask = null;
    List<ChangePhoneLink> data_had = null;
    GridView hadphone, askphone;
    RelativeLayout hadphone_layout, askphone_layout;
    private RadioGroup top_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aus_exchangephone);
        initView();
        initData();
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        top_group = (RadioGroup) findViewById(R.id.top_group);
        askphone = (GridView) findViewById(R.id.askphone);
        hadphone = (GridView) findViewById(R.id.hadphone);
        hadphone.setNumColumns(4);
        askphone.setNumColumns(4);
        hadphone.setAlwaysDrawnWithCacheEnabled(true);
        hadphone.setDrawingCacheEnabled(true);
        askphone.setAlwaysDrawnWithCacheEnabled(true);
        askphone.setDrawingCacheEnabled(true);
        hadphone_layout = (RelativeLayout) findViewById(R.id.hadphone_layout);
        askphone_layout = (RelativeLayout) findViewById(R.id.askphone_layout);
        nohad = (TextView) findViewById(R.id.nohad);
        noask = (TextView) findViewById(R.id.noask);
    }

    private void initData() {
        back.setOnClickListener(this);
        data_ask = new ArrayList<ChangePhoneLink>();
        data_had = new ArrayList<ChangePhoneLink>();
        adapter_ask = new FaceAdapter(this);
        adapter_had = new FaceAdapter(this);
        // Adapters get their lists before being attached, so the grids never bind to an adapter
        // without data.
        adapter_had.setData(data_had);
        adapter_ask.setData(data_ask);
        hadphone.setAdapter(adapter_had);
        askphone.setAdapter(adapter_ask);
        top_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The replied grid is tied to the id baoyue_buy and the pending grid to
                    // jindou_buy.
                    case R.id.baoyue_buy: //已回复
                        hadphone_layout.setVisibility(View.VISIBLE);
                        askphone_layout.setVisibility(View.GONE);
                        break;
                    case R.id.jindou_buy: //请求中
                        askphone_layout.setVisibility(View.VISIBLE);
                        hadphone_layout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        title.setText("互换电话");
        // The load must come after the lists and adapters above exist, because refreshagain clears
        // and notifies them.
        refreshagain();
    }

    /**
     * 刷新数据源的具体数据项
     */
    public void refresh(List<ChangePhoneLink> newdata) {
        // Null or empty input shows both empty labels. The fresh list assigned to newdata is not
        // used afterwards.
        if (newdata == null || newdata.size() == 0) {
            newdata = new ArrayList<ChangePhoneLink>();
            noask.setVisibility(View.VISIBLE);
            nohad.setVisibility(View.VISIBLE);
        } else {
            // refresh only appends to the lists, so each call must follow a refreshagain, which
            // clears them, or entries repeat.
            for (ChangePhoneLink data : newdata) {
                // Example: states [SINGLE, other, SINGLE] put two links in data_ask and one in
                // data_had.
                if (data.getState() == ChangePhoneStateEnum.SINGLE.getValue()) {//电话状态是等待回应，则显示在已请求列表
                    data_ask.add(data);
                } else {//其他，显示在已回复列表
                    data_had.add(data);
                }
            }
            if (data_ask.size() == 0) {
                noask.setVisibility(View.VISIBLE);
            } else {
                adapter_ask.setData(data_ask);
                adapter_ask.notifyDataSetChanged();
            }
            // An empty list shows the label and leaves that adapter unchanged.
            if (data_had.size() == 0) { //显示暂无其他列表
                nohad.setVisibility(View.VISIBLE);
            } else {//显示去除了待回应的其他列表
                adapter_had.setData(data_had);
                adapter_had.notifyDataSetChanged();
            }

        }
    }

    /**
     * 重新构建数据
     */
    public void refreshagain() {
        // Both grids are emptied and redrawn before the worker starts, so old entries are not
        // shown while loading.
        data_ask.clear();
        data_had.clear();
        adapter_ask.notifyDataSetChanged();
        adapter_had.notifyDataSetChanged();
        ThreadUtil.execute(new ExchangePhoneRunnable(new ExchangePhoneHandler(this)));
    }

    @Override
    public void receiveMessage(Object msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // F.user must be non-null. Because this runs on every resume, returning to the screen
        // repeats the fetch for users who fail the check.
        if (!VipUtil.isSvipUser(F.user.getVip())) {
            //加载Vip等级
            ThreadUtil.execute(new VipInfoRunnable(new VipInfoHandler(Looper.myLooper(), this)));
        }
    }

}
