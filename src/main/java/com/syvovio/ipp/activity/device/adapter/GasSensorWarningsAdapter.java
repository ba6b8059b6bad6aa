/*
 * Shows a list of AlarmInfo records, one row per record with its content and its uptime text. The
 * list is held by reference and read on each bind, so a caller that changes it or swaps it through
 * setNewData must then call notifyDataSetChanged. A null list counts as zero rows.
 */
package com.syvovio.ipp.activity.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.list.AlarmInfo;

import java.util.List;

public class GasSensorWarningsAdapter extends RecyclerView.Adapter<GasSensorWarningsAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<AlarmInfo> gasSensorBeanList;
    private Context context;

    public GasSensorWarningsAdapter(Context context, List<AlarmInfo> gasSensorBeanList) {
        this.context = context;
        this.gasSensorBeanList = gasSensorBeanList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setNewData(List<AlarmInfo> newGasSensorBeanList) {
        gasSensorBeanList = newGasSensorBeanList;
    }

    @Override
    public GasSensorWarningsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_gas_sensor_warning_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GasSensorWarningsAdapter.ViewHolder holder, int position) {
        // The position is always below getItemCount, so get(position) stays in range while the
        // list is not null.
        holder.warningContent.setText(gasSensorBeanList.get(position).getContent());
        holder.warningDate.setText(gasSensorBeanList.get(position).getUptime());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and never reads it.
        return gasSensorBeanList != null ? gasSensorBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView warningContent, warningDate;

        public ViewHolder(View itemView) {
            super(itemView);
            warningContent = (TextView) itemView.findViewById(R.id.warningContent);
            warningDate = (TextView) itemView.findViewById(R.id.warningDate);
        }
    }
}
