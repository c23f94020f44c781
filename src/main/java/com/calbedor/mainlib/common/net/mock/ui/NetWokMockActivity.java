/*
 * Lists the mock entries kept by MockDataManager in a RecyclerView, adds an entry from a scanned
 * QR code and deletes one after a long press and a confirm dialog. A scanned string is parsed with
 * Gson into a MockEntity and accepted only if its action and five data fields pass the checks in
 * onActivityResult. Every accepted change goes to the shared list, then to the adapter, then back
 * to MockDataManager for saving. onCreate builds the views before loading the data, because
 * initData needs the adapter that initView creates.
 */
package com.calbedor.mainlib.common.net.mock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.net.mock.adapter.MockAdapter;
import com.calbedor.mainlib.common.net.mock.manager.MockDataManager;
import com.calbedor.mainlib.common.net.mock.model.MockEntity;
import com.calbedor.mainlib.common.qr.ScanQRActivity;
import com.calbedor.uikit.toast.AHUIToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * mock测试
 */

public class NetWokMockActivity extends Activity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private MockAdapter adapter;
    private ImageView imgClose;
    private EditText etSearch;
    private ImageView imgScan;

    /**
     * Request code for the scanner, matched in onActivityResult to pick out the scan result.
     */
    private final int CODE_SCAN = 1;
    /**
     * Starts empty and is replaced in initData; the long-press listener and the dialog callback
     * read this field when they run, so they see the replacement list.
     */
    private List<MockEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_mock);
        // Order matters: initData calls adapter.setData, and the adapter only exists after
        // initView, so swapping these calls would throw a NullPointerException.
        initView();
        initData();
    }

    private void initData(){
        list.clear();
        // From here on add and remove act on the list object returned by the manager, not on the
        // ArrayList created with the field.
        list = MockDataManager.getInstance().getMockData();
        adapter.setData(list,this);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        imgClose = findViewById(R.id.img_close);
        etSearch = findViewById(R.id.edittext);
        imgScan = findViewById(R.id.img_scan);
        imgScan.setOnClickListener(this);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManage);
        adapter = new MockAdapter();
        recyclerView.setAdapter(adapter);
        // Binds the still-empty list so the RecyclerView has an adapter with data before initData
        // runs.
        adapter.setData(list,this);
        adapter.setItemLongClickListener(new MockAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                // The adapter position is used as an index into list, so the adapter must hold the
                // entries in the same order as this list.
                deleteItem(list.get(position),position);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_scan){
            startActivityForResult(new Intent(this, ScanQRActivity.class),CODE_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled scan, is ignored.
        if (resultCode == RESULT_OK && requestCode == CODE_SCAN){
            String result = data.getStringExtra("result");
            Gson gson = new Gson();
            try {
                // Gson returns null for null or empty input, which the null check below rejects;
                // malformed JSON throws JsonSyntaxException, caught below.
                MockEntity entity = gson.fromJson(result,MockEntity.class);
                // An entity is accepted only if its action equals "_mock_" and identify, remark,
                // condition, forward and type are all non-empty; anything else shows the failure
                // toast.
                if (entity != null && "_mock_".equals(entity.getAction()) &&entity.getData() != null
                        && !TextUtils.isEmpty(entity.getData().getIdentify())
                        && !TextUtils.isEmpty(entity.getData().getRemark())
                        && !TextUtils.isEmpty(entity.getData().getCondition())
                        && !TextUtils.isEmpty(entity.getData().getForward())
                        && !TextUtils.isEmpty(entity.getData().getType())){
                    // New entries go to index 0 so they show at the top; duplicates are not
                    // checked, so scanning the same code twice adds it twice.
                    list.add(0,entity);
                    adapter.setData(list,NetWokMockActivity.this);
                    if (list != null && list.size()>0){
                        MockDataManager.getInstance().saveMockData(list);
                    }
                }else {
                    AHUIToast.makeTopIconText(this,AHUIToast.ICON_FAILURE,"数据不合法，请检查数据","",Toast.LENGTH_SHORT);
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                // The "(100)" suffix tells a JSON parse failure apart from the validation failure
                // shown above.
                AHUIToast.makeTopIconText(this,AHUIToast.ICON_FAILURE,"数据不合法，请检查数据(100)","",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 删除一条数据
     * @param entity
     * @param position
     */
    private void deleteItem(final MockEntity entity, final int position){
        // Nothing is removed until the user confirms; cancel and touching outside only close the
        // dialog.
        AHCustomDialog dialog = new AHCustomDialog(this);
        // getTextData turns a null identify into "" so the message never reads "null".
        dialog.setMessage("确定要删除"+getTextData(entity.getData().getIdentify())+"吗？");
        dialog.setOkBtnOnClickListener("确定",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List.remove(Object) removes the first element equal to entity, so the removal
                // does not depend on the adapter position.
                list.remove(entity);
                adapter.setData(list,NetWokMockActivity.this);
                // Saved after every deletion, including the one that leaves the list empty.
                MockDataManager.getInstance().saveMockData(list);
            }
        });
        dialog.setCancelBtnOnClickListener("取消",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Touching outside closes the dialog without deleting, the same as cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 转换数据为空时显示为“”
     * @param txt
     * @return
     */
    private String getTextData(String txt){
        // Both null and "" map to "", so callers always get a non-null string.
        return TextUtils.isEmpty(txt) ? "" :txt;
    }

}
