/*
 * Shows a grid of selectable icons, preselects the one matching the incoming "picName" extra, and
 * hands the chosen SightIcon back under "icon" with RESULT_OK when save is pressed. onCreate sets
 * the layout, init wires back and save to one shared click listener, and initList builds the icon
 * list for the given sceneType. initList also binds the grid adapter, whose item clicks replace
 * chosenIcon and the preview image. Back finishes with no result set, so the caller sees
 * RESULT_CANCELED.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.adapter.SightIconAdapter;
import com.syvovio.ipp.activity.sight.bean.SightIcon;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 文 件 名: SightIconChooseActivity
 * 描    述: 展望，自定义图标选择
 */

public class SightIconChooseActivity extends BaseActivity {
    private final String TAG = SightIconChooseActivity.class.getSimpleName();
    @ViewInject(R.id.sight_icon_back)
    private ImageView back;
    @ViewInject(R.id.sight_icon_save)
    private TextView save;
    @ViewInject(R.id.sight_icon_chosen)
    private ImageView chosen;
    @ViewInject(R.id.sight_icon_list)
    private RecyclerView rvList;

    /**
     * Icons shown in the grid; the adapter's click callback looks up its position in this same
     * list.
     */
    private List<SightIcon> data;
    /**
     * Current selection, set at the end of initList and on every grid click; saveAndBack returns
     * it.
     */
    private SightIcon chosenIcon;
    String picName ="";
    /**
     * 2 selects the four scene background icons; any other value, including the default 0 when the
     * extra is absent, selects the 13 general icons.
     */
    int sceneType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sight_icon_choose);
        init();
        initList();
    }

    private void init() {
        // The listener field is initialised when the instance is constructed, before onCreate
        // runs, so it is ready to attach here.
        back.setOnClickListener(listener);
        save.setOnClickListener(listener);
    }

    private void initList() {
        picName = getIntent().getStringExtra("picName");
        if (data == null) {
            data = new ArrayList<>();
        }
        sceneType = getIntent().getIntExtra("sceneType",0);
        // Stays 0 when nothing matches, so an unknown name falls back to the first icon.
        int chosenIndex = 0;
        if(sceneType ==2){
            data.add(new SightIcon(R.drawable.sight_at_home_bg_small, "sight_at_home_bg_small"));
            data.add(new SightIcon(R.drawable.sight_leave_bg_small, "sight_leave_bg_small"));
            data.add(new SightIcon(R.drawable.sight_travel_bg_small, "sight_travel_bg_small"));
            data.add(new SightIcon(R.drawable.sight_sleep_bg_small, "sight_sleep_bg_small"));
            if(!StringUtils.isEmpty(picName)){
                // Names are compared with underscores removed on both sides. For example, a name
                // that strips to "aihomescencehomepageiconlx" is remapped below to
                // "sighttravelbgsmall", which matches "sight_travel_bg_small" at index 2.
                picName = picName.replace("_","");
                switch(picName){
                    case "aihomescencehomepageiconhj":picName = "sightathomebgsmall";
                        break;
                    case "aihomescencehomepageiconlx":picName = "sighttravelbgsmall";
                        break;
                    case "aihomescencehomepageiconlj":picName = "sightleavebgsmall";
                        break;
                    case "aihomescencehomepageiconsm":picName = "sightsleepbgsmall";
                        break;
                }
                // No break, so a later equal name would win; the listed names are distinct, so at
                // most one matches.
                for(int i = 0;i<data.size();i++){
                    if(data.get(i).getName().replace("_","").equals(picName)){
                        chosenIndex = i;
                    }
                }

            }
        }else {
            data.add(new SightIcon(R.drawable.on_small, "on_small"));
            data.add(new SightIcon(R.drawable.off_small, "off_small"));
            data.add(new SightIcon(R.drawable.defence_small, "defence_small"));
            data.add(new SightIcon(R.drawable.undefence_small, "undefence_small"));
            data.add(new SightIcon(R.drawable.read_small, "read_small"));
            data.add(new SightIcon(R.drawable.move_small, "move_small"));
            data.add(new SightIcon(R.drawable.visitor_small, "visitor_small"));
            data.add(new SightIcon(R.drawable.holiday_small, "holiday_small"));
            data.add(new SightIcon(R.drawable.work_small, "work_small"));
            data.add(new SightIcon(R.drawable.game_small, "game_small"));
            data.add(new SightIcon(R.drawable.back_home_small, "backhome_small"));
            data.add(new SightIcon(R.drawable.leave_home_small, "leavehome_small"));
            data.add(new SightIcon(R.drawable.air_cleaner_small, "aircleaner_small"));

            if(!StringUtils.isEmpty(picName)){
                // No remapping here. For example, "back_home_small" strips to "backhomesmall",
                // which equals the stripped "backhome_small" at index 10.
                picName = picName.replace("_","");
                for(int i = 0;i<data.size();i++){
                    if(data.get(i).getName().replace("_","").equals(picName)){
                        chosenIndex = i;
                    }
                }
            }
        }


        SightIconAdapter adapter = new SightIconAdapter(this, data, new SightIconAdapter
                .OnItemClickedListener() {
            @Override
            public void onClicked(int position) {
                // A click only changes the selection and preview; nothing is returned until save
                // is pressed.
                chosenIcon = data.get(position);
                chosen.setImageBitmap(IconUtils.getDevIconBitmapByResId(SightIconChooseActivity.this,
                        chosenIcon
                                .getSrcId()));
            }
        });

        rvList.setLayoutManager(new GridLayoutManager(this, 4));
        rvList.setAdapter(adapter);

        // Both branches add at least four icons, so index 0 always exists; an unmatched name also
        // ends up at 0 through chosenIndex.
        if(StringUtils.isEmpty(picName)){
            chosenIcon = data.get(0);
        }else{
            chosenIcon = data.get(chosenIndex);
        }
        chosen.setImageBitmap(IconUtils.getDevIconBitmapByResId(SightIconChooseActivity.this,
                chosenIcon
                        .getSrcId()));
    }
    /**
     * 保存选择图标,，返回到上一Activity
     */
    private void saveAndBack() {
        // The caller reads the selection from the "icon" extra when the result is RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("icon", chosenIcon);
        setResult(RESULT_OK, intent);
        finish();
    }
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.sight_icon_back:
                    finish();
                    break;
                case R.id.sight_icon_save:
                    saveAndBack();
                    break;
            }
        }
    };
}
