/*
 * Plain RecyclerView adapter for TV remote buttons. Each row is inflated from one layout, styled
 * as custom or normal, and shows either a drawable or a text label. Clicks on the button frame are
 * handed to the registered callback with the adapter position, so the caller maps that index back
 * into its own list.
 */
package com.syvovio.ipp.activity.connect.superbowl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.superbowl.beans.SuperBowlTvControlBtn;
import com.syvovio.ipp.activity.connect.superbowl.interfaces.SuperBowlTvControlBtnClickBack;

import java.util.List;

public class TvControlBtnAdapter extends RecyclerView.Adapter<TvControlBtnAdapter.ViewHolder> {


    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Optional click callback; while it is null, button clicks are ignored.
     */
    private SuperBowlTvControlBtnClickBack superBowlTvControlBtnClickBack;

    private  List<SuperBowlTvControlBtn> superBowlTvControlBtns;

    public  TvControlBtnAdapter(Context context, List<SuperBowlTvControlBtn> superBowlTvControlBtns) {
        this.context = context;
        this.superBowlTvControlBtns=superBowlTvControlBtns;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Swaps the list reference only. No notify call is made here, so the rows change on the next
     * rebind or notify.
     */
    public  void  setNewData( List<SuperBowlTvControlBtn> superBowlTvControlBtns){
        this.superBowlTvControlBtns=superBowlTvControlBtns;
    }

    public  void  setItemClickListener(SuperBowlTvControlBtnClickBack superBowlTvControlBtnClickBack){
     this.superBowlTvControlBtnClickBack=superBowlTvControlBtnClickBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=layoutInflater.inflate(R.layout.super_bowl_tv_controller_btn_item,parent,false);
        ViewHolder h=new ViewHolder(v);
        return h;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The background is set on both branches so a recycled row never keeps the previous
        // button's style.
        if(superBowlTvControlBtns.get(position).isCustomMode()){
            holder.controlBtn.setBackgroundResource(R.drawable.btn_rectangle_custom);
        }else {
            holder.controlBtn.setBackgroundResource(R.drawable.super_bowl_normal_control_btn);
        }
        // An image resource of -1 means the button has no picture, so the name is shown and the
        // image is cleared. Otherwise the picture is shown and the text is blanked, so a recycled
        // row never shows both.
        if(superBowlTvControlBtns.get(position).getBtnImgResouce()==-1){
            holder.btn_name.setText(superBowlTvControlBtns.get(position).getBtnName());
            holder.controlBtnShow.setImageDrawable(null);
        }else {
            holder.controlBtnShow.setImageResource(superBowlTvControlBtns.get(position).getBtnImgResouce());
            holder.btn_name.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding never runs against a null list.
        if(superBowlTvControlBtns!=null&&superBowlTvControlBtns.size()>0){
            return superBowlTvControlBtns.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class  ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        FrameLayout controlBtn;
        ImageView controlBtnShow;
        TextView btn_name;
        public ViewHolder(View itemView) {
            super(itemView);
            controlBtn= (FrameLayout) itemView.findViewById(R.id.control_btn);
            controlBtnShow= (ImageView) itemView.findViewById(R.id.btn_img);
            btn_name= (TextView) itemView.findViewById(R.id.btn_name);
            controlBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it gives the row's current place rather
            // than its place at bind time. It can be -1 (NO_POSITION) while the row is being
            // removed.
            if(v.getId()==R.id.control_btn){
                if(superBowlTvControlBtnClickBack!=null){
                    superBowlTvControlBtnClickBack.btnClicked(getAdapterPosition());
                }
            }
        }
    }
}
