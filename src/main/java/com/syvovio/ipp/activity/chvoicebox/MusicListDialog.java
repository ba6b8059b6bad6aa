/*
 * Shows a music play list in a dialog. setAdapter stores the list adapter. initDialog then
 * inflates the music list layout and binds the loop row, loop icon, loop text, list and close
 * text, handing the stored adapter to the list. The three listener setters attach click handlers
 * to those bound views, so they work only after initDialog has run.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicPlayListAdapter;

public class MusicListDialog extends Dialog {

    private ListView listView;
    /**
     * 列表适配器
     * */
    private MusicPlayListAdapter adapter;
    /**
     * 个性化音乐播放面板音乐循环布局
     * */
    private LinearLayout musicLoopLl;
    /**
     * 个性化音乐播放面板音乐循环Icon
     * */
    private ImageView musicLoopIv;
    /**
     * 个性化音乐播放面板音乐循环TextView
     * */
    private TextView musicLoopTv;
    /**
     * 个性化音乐列表关闭TextView
     * */
    private TextView musicListCloseTv;

    private Context context;


    /**
     * setCancelable(true) keeps the back key able to cancel the dialog; the context is stored but
     * inflation uses the one passed to initDialog.
     */
    public MusicListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        this.context = context;
    }

    /**
     * 设置适配器
     * @param adapterTemp 适配器
     * */
    public void setAdapter(MusicPlayListAdapter adapterTemp){
        // Only stored; initDialog gives it to the list, so it must be called first, and a later
        // call does not change the list.
        adapter = adapterTemp;
    }

    /**
     * 初始化Dialog
     * */
    public void initDialog(Context context){
        // Inflates with the context passed in rather than the one from the constructor.
        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.music_list_dialog, null);
        musicLoopLl = (LinearLayout) view.findViewById(R.id.music_list_dialog_music_loop_ll);
        musicLoopIv = (ImageView) view.findViewById(R.id.music_list_dialog_music_loop_iv);
        musicLoopTv = (TextView) view.findViewById(R.id.music_list_dialog_music_loop_tv);
        listView = (ListView) view.findViewById(R.id.music_list_dialog_lv);
        musicListCloseTv = (TextView) view.findViewById(R.id.music_list_dialog_close);
        listView.setAdapter(adapter);
        // The view is attached with WRAP_CONTENT width and MATCH_PARENT height, then set as the
        // content view with the same parameters.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置音乐循环Layout点击监听
     * @param listener 监听器
     * */
    public void setMusicLoopListener(View.OnClickListener listener){
        // Needs initDialog to have bound the loop row first.
        musicLoopLl.setOnClickListener(listener);
    }

    /**
     * 设置ListView Item点击监听
     * @param listener
     * */
    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        // Positions passed to the listener index the adapter given before initDialog.
        listView.setOnItemClickListener(listener);
    }

    /**
     * 设置个性化音乐列表关闭点击监听
     * @param listener 监听器
     * */
    public void setMusicListCloseListener(View.OnClickListener listener){
        // Needs initDialog to have bound the close text first.
        musicListCloseTv.setOnClickListener(listener);
    }
}
