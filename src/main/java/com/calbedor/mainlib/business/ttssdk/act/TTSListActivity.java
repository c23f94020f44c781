package com.calbedor.mainlib.business.ttssdk.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calbedor.mainlib.business.ttssdk.VoiceBean;
import com.calbedor.mainlib.business.ttssdk.VoicePlayManager;
import com.calbedor.mainlib.business.ttssdk.VoicePlayViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读列表：列出 KEY_VOICE_LIST 的标题，点一条就从它开始读，关闭后浮窗重新展开
 */
public class TTSListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        final List<VoiceBean> list = (List<VoiceBean>) getIntent().getSerializableExtra("KEY_VOICE_LIST");
        List<String> titles = new ArrayList<>();
        if (list != null) {
            for (VoiceBean bean : list) {
                titles.add(bean.getTitle());
            }
        }
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, titles));
        listView.setItemChecked(VoicePlayManager.getInstance().getVoiceDataManager().getIndex(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VoicePlayViewHolder.getInstance().playDesignatedVoice(position);
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (VoicePlayViewHolder.isVoicePlayHolderLifeycle) {
            VoicePlayViewHolder.getInstance().setUVisibleAndExpand();
        }
    }
}
