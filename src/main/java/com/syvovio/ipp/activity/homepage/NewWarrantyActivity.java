/*
 * Screen for entering a new fault report: a picture grid plus three cascading three-wheel pickers
 * for fault category, location and appointment time. initData fills nine nested lists with fixed
 * entries, then builds one picker per list triple. A tap on a row hands that triple to its picker
 * and shows it. Confirming a picker reads the chosen indices back through the same lists and
 * writes the joined text into the matching TextView, while the submit button shows a short toast.
 */
package com.syvovio.ipp.activity.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>description：新建故障信息</p>
 */
public class NewWarrantyActivity extends BaseAppCompatActivity implements View.OnClickListener{

    /**
     * Filled when ButterKnife.bind runs in initView, so each is null before that; the companion
     * binding class sets them back to null when it is unbound.
     */
    @BindView(R.id.common_title_main_backLayout) LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv) TextView titleView;
    @BindView(R.id.common_title_main_rightTv) TextView rightView;
    @BindView(R.id.new_warranty_main_gridView) MyGridView mGridView;//选择要上传的图片的父控件
    @BindView(R.id.new_warranty_main_faultTypeLy) RelativeLayout faultTypeLy;//点击选择故障分类Ly
    @BindView(R.id.new_warranty_main_postionLy) RelativeLayout postionLy;//选择位置Ly
    @BindView(R.id.new_warranty_main_timeOfAppointmentLy) RelativeLayout timeOfAppointmentLy;//点击选择预约时间Ly
    @BindView(R.id.new_warranty_main_submitBtnTv) TextView submitBtnTv;//提交
    @BindView(R.id.new_warranty_main_showFaultTypeTv) TextView showFaultTypeTv;//展示故障分类汇总的信息
    @BindView(R.id.new_warranty_main_showPositionTv) TextView showPositionTv;//展示选择的位置
    @BindView(R.id.new_warranty_main_showTimeAppointmentTv) TextView showTimeAppointmentTv;//展示选择的预约时间

    /**
     * Adapter of the picture grid, created in initGridView.
     */
    GridViewAdapter mAdapter;
    /**
     * Each picker is built once from its builder during initData and reused on every tap; its
     * button callbacks read this field, which is already set because clicks only arrive after the
     * picker is built.
     */
    OptionsPickerView faultTypeOptionsPickerView;//故障分类选择器
    OptionsPickerView.Builder faultTypeOptionsPickerViewBuilder;
    OptionsPickerView positionOptionsPickerView;//位置选择器
    OptionsPickerView.Builder positionOptionsPickerViewBuilder;
    OptionsPickerView timeAppointmentOptionsPickerView;//预约时间选择器
    OptionsPickerView.Builder timeAppointmentOptionsPickerViewBuilder;

    //故障分类
    private ArrayList<String> faultTypeOptions1Items;//第一类
    /**
     * The three levels of each picker are parallel: entry [a] of level two lists the children of
     * level-one item a, and entry [a][b] of level three lists the children of level-two item b
     * under a, so the sizes must line up or the select listener indexes out of range.
     */
    private ArrayList<ArrayList<String>> faultTypeOptions2Items;//第二级
    private ArrayList<ArrayList<ArrayList<String>>> faultTypeOptions3Items;//第三级

    //位置选择
    private ArrayList<String> positionOptions1Items;//第一类
    private ArrayList<ArrayList<String>> positionOptions2Items;//第二级
    private ArrayList<ArrayList<ArrayList<String>>> positionOptions3Items;//第三级

    //预约时间选择
    private ArrayList<String> timeAppointmentOptions1Items;//第一类
    private ArrayList<ArrayList<String>> timeAppointmentOptions2Items;//第二级
    private ArrayList<ArrayList<ArrayList<String>>> timeAppointmentOptions3Items;//第三级


    @Override
    protected void initView() {
        super.initView();
        // Binding searches this activity's window, so the layout must already be in place; every
        // later step that touches a bound field depends on this call.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.new_warranty_main;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity itself listens on five views, and onClick tells them apart by view ID.
        backLayout.setOnClickListener(this);
        faultTypeLy.setOnClickListener(this);
        postionLy.setOnClickListener(this);
        timeOfAppointmentLy.setOnClickListener(this);
        submitBtnTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.newWarranty));
        // INVISIBLE rather than GONE keeps the right-hand view's space in the title bar layout.
        rightView.setVisibility(View.INVISIBLE);

        setTitleBold(titleView);

        // The lists must exist before initPickerData fills them and before the pickers are built,
        // because the pickers' listeners read them.
        faultTypeOptions1Items = new ArrayList<>();
        faultTypeOptions2Items = new ArrayList<>();
        faultTypeOptions3Items = new ArrayList<>();
        positionOptions1Items = new ArrayList<>();
        positionOptions2Items = new ArrayList<>();
        positionOptions3Items = new ArrayList<>();
        timeAppointmentOptions1Items = new ArrayList<>();
        timeAppointmentOptions2Items = new ArrayList<>();
        timeAppointmentOptions3Items = new ArrayList<>();


        // Order matters: picker data is filled before the pickers are built, and onClick later
        // passes these same list objects to setPicker.
        initGridView();
        initPickerData();
        initFaultTypeOptionsPickerView();
        initPositionOptionsPickerView();
        initTimeAppointmentOptionsPickerView();
    }

    /**
     *  初始化上传图片的gridView控件
     */
    private void initGridView(){
        // The adapter starts with an empty list, so the grid first shows a single cell.
        mAdapter=new GridViewAdapter(NewWarrantyActivity.this);
        mGridView.setAdapter(mAdapter);
    }


    /**
     *  初始化故障分类，位置选择，预约时间选择的数据
     */
    private void initPickerData() {

        //故障分类数据
        faultTypeOptions1Items.add("子种类1");
        faultTypeOptions1Items.add("子种类2");
        // Two top-level categories, each with six second-level names built from both indices (i=1,
        // j=2 gives 子种类23); every second-level entry gets the same four third-level names.
        for (int i = 0; i < faultTypeOptions1Items.size(); i++) {
            ArrayList<String> options2Items = new ArrayList<String>();
            ArrayList<ArrayList<String>> options3Items = new ArrayList<ArrayList<String>>();
            int count = 6;
            for (int j = 0; j < count; j++) {
                options2Items.add("子种类" + (i + 1) + (j + 1));
                ArrayList<String> options3Items_01 = new ArrayList<String>();
                options3Items_01.add("三级类型" + 1);
                options3Items_01.add("三级类型" + 2);
                options3Items_01.add("三级类型" + 3);
                options3Items_01.add("三级类型" + 4);
                options3Items.add(options3Items_01);
            }
            // Added once per first-level item, so index i of both outer lists belongs to
            // first-level item i.
            faultTypeOptions2Items.add(options2Items);
            faultTypeOptions3Items.add(options3Items);
        }


        //位置数据
        positionOptions1Items.add("公共区域");
        positionOptions1Items.add("住宅内部");
        // Two areas, each with fifteen buildings numbered 1 to 15 as strings.
        for (int i = 0; i < positionOptions1Items.size(); i++) {
            ArrayList<String> options2Items = new ArrayList<String>();
            ArrayList<ArrayList<String>> options3Items = new ArrayList<ArrayList<String>>();
            int count = 15;
            for (int j = 0; j < count; j++) {
                options2Items.add(String.valueOf(j + 1));
                ArrayList<String> options3Items_01 = new ArrayList<String>();
                // Twenty-five passes of five adds give 125 unit strings per building, in the order
                // 101..105, 201..205 up to 2501..2505. Index k is prefix k/5+1 followed by 0 and
                // k%5+1; for example, index 7 gives 203.
                int count_01 = 25;
                for (int m = 0; m < count_01; m++) {
                    options3Items_01.add((m + 1) + "" + "01");
                    options3Items_01.add((m + 1) + "" + "02");
                    options3Items_01.add((m + 1) + "" + "03");
                    options3Items_01.add((m + 1) + "" + "04");
                    options3Items_01.add((m + 1) + "" + "05");
                }
                options3Items.add(options3Items_01);
            }
            positionOptions2Items.add(options2Items);
            positionOptions3Items.add(options3Items);
        }


        //预约时间选择数据
        timeAppointmentOptions1Items.add("01");
        timeAppointmentOptions1Items.add("02");
        timeAppointmentOptions1Items.add("03");
        // Three months 01 to 03; each month gets days 1 to 30, and each day gets the same three
        // parts of the day.
        for (int i = 0; i < timeAppointmentOptions1Items.size(); i++) {
            ArrayList<String> options2Items = new ArrayList<String>();
            ArrayList<ArrayList<String>> options3Items = new ArrayList<ArrayList<String>>();
            int count = 30;
            for (int j = 0; j < count; j++) {
                options2Items.add(String.valueOf(j + 1));
                ArrayList<String> options3Items_01 = new ArrayList<String>();
                options3Items_01.add("上午");
                options3Items_01.add("中午");
                options3Items_01.add("下午");
                options3Items.add(options3Items_01);
            }
            timeAppointmentOptions2Items.add(options2Items);
            timeAppointmentOptions3Items.add(options3Items);
        }


    }

    /**
     * 初始化选择故障分类Picker
     */
    private void initFaultTypeOptionsPickerView() {
        // Confirming runs this listener with the three wheel indices. The text is the three chosen
        // names joined with no separator, so (1, 2, 3) gives 子种类2子种类23三级类型4.
        faultTypeOptionsPickerViewBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = faultTypeOptions1Items.get(options1) + faultTypeOptions2Items.get(options1).get(option2) + faultTypeOptions3Items.get(options1).get(option2).get(options3);
                showFaultTypeTv.setText(tx);
            }
        }).setLayoutRes(R.layout.new_warranty_fault_type_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The cancel and confirm views come from this custom layout, and their clicks are
                // wired below.
                TextView cancelTv = (TextView) v.findViewById(R.id.new_warranty_fault_type_picker_cancelTv);
                TextView sureTv = (TextView) v.findViewById(R.id.new_warranty_fault_type_picker_sureTv);
                TextView titleTv = (TextView) v.findViewById(R.id.new_warranty_fault_type_picker_titleTv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker without calling the select listener, so
                        // showFaultTypeTv keeps its previous text.
                        faultTypeOptionsPickerView.dismiss();
                    }
                });
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData passes the current wheel positions to the select listener
                        // above, which updates showFaultTypeTv.
                        faultTypeOptionsPickerView.returnData();
                    }
                });
            }
        }).setOutSideCancelable(false)//点击外部不可取消
                .setTextColorCenter(getResources().getColor(R.color.callPropertyTitleSelectedColor))
                .setTextColorOut(getResources().getColor(R.color.callPropertyTitleNormalColor))
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .setSelectOptions(0, 0, 0);

        // Built once here; onClick reuses this instance and only swaps in the data.
        faultTypeOptionsPickerView = faultTypeOptionsPickerViewBuilder.build();
    }

    /**
     *  初始化位置选择Picker
     */
    private void initPositionOptionsPickerView() {
        positionOptionsPickerViewBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 号楼 goes between building and unit, so (1, 2, 7) gives 住宅内部3号楼203: building index
                // 2 holds 3, and unit index 7 is the third entry of the second group of five.
                String tx = positionOptions1Items.get(options1) + positionOptions2Items.get(options1).get(option2)
                        + "号楼" + positionOptions3Items.get(options1).get(option2).get(options3);
                showPositionTv.setText(tx);
            }
        }).setLayoutRes(R.layout.new_warranty_position_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView cancelTv = (TextView) v.findViewById(R.id.new_warranty_position_picker_cancelTv);
                TextView sureTv = (TextView) v.findViewById(R.id.new_warranty_position_picker_sureTv);
                TextView titleTv = (TextView) v.findViewById(R.id.new_warranty_position_picker_titleTv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker without reporting a selection, so showPositionTv is
                        // left unchanged.
                        positionOptionsPickerView.dismiss();
                    }
                });
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the current wheel positions to the position listener above.
                        positionOptionsPickerView.returnData();
                    }
                });
            }
        }).setOutSideCancelable(false)//点击外部不可取消
                .setTextColorCenter(getResources().getColor(R.color.callPropertyTitleSelectedColor))
                .setTextColorOut(getResources().getColor(R.color.callPropertyTitleNormalColor))
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .setSelectOptions(0, 0, 0)
                .setLabels("", "号楼", "");

        // The 号楼 label set on the middle wheel is only shown on the wheel; the confirmed text adds
        // 号楼 on its own.
        positionOptionsPickerView = positionOptionsPickerViewBuilder.build();
    }

    /**
     *  初始化预约时间选择器Picker
     */
    private void initTimeAppointmentOptionsPickerView() {

        timeAppointmentOptionsPickerViewBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The listener adds 月 and 日 itself, apart from the wheel labels, so (0, 4, 1)
                // yields 01月5日中午.
                String tx = timeAppointmentOptions1Items.get(options1) +"月"+ timeAppointmentOptions2Items.get(options1).get(option2)
                       + "日" + timeAppointmentOptions3Items.get(options1).get(option2).get(options3);
                showTimeAppointmentTv.setText(tx);
            }
        }).setLayoutRes(R.layout.new_warranty_time_appointment_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView cancelTv = (TextView) v.findViewById(R.id.new_warranty_time_appointment_picker_cancelTv);
                TextView sureTv = (TextView) v.findViewById(R.id.new_warranty_time_appointmen_picker_sureTv);
                TextView titleTv = (TextView) v.findViewById(R.id.new_warranty_time_appointmen_picker_titleTv);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the picker without reporting, so showTimeAppointmentTv keeps its
                        // text.
                        timeAppointmentOptionsPickerView.dismiss();
                    }
                });
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the current month, day and period indices to the listener above.
                        timeAppointmentOptionsPickerView.returnData();
                    }
                });
            }
        }).setOutSideCancelable(false)//点击外部不可取消
                .setTextColorCenter(getResources().getColor(R.color.callPropertyTitleSelectedColor))
                .setTextColorOut(getResources().getColor(R.color.callPropertyTitleNormalColor))
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .setSelectOptions(0, 0, 0)
                .setLabels("月", "日" , "");

        // Like the other two pickers, it starts on the first entry of every wheel.
        timeAppointmentOptionsPickerView = timeAppointmentOptionsPickerViewBuilder.build();
    }

    /**
     * Shorthand for the resource lookup; an unknown ID throws Resources.NotFoundException.
     */
    private String getResourcesString(int id) {
        return getResources().getString(id);
    }


    /**
     * 上传图片的gridView adapter
     */
    class GridViewAdapter extends BaseAdapter {

        /**
         * Picture entries shown by the grid; the constructor starts it empty.
         */
        List<Object> list;
        Context mContext;//上下文
        boolean isDeleteImage = false;//判断是否是删除图片的

        public GridViewAdapter(Context context) {
            this.mContext = context;
            list = new ArrayList<Object>();
        }

        @Override
        public int getCount() {
            // Cell count is one more than the number of pictures while fewer than two are held,
            // and is capped at three otherwise: 0 gives 1, 1 gives 2, and 2 or more give 3.
            int listSize = (list.size() == 0) || (list.size() == 1) ? list.size() + 1 : 3;
            return listSize;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NewWarrantyActivity.ViewHolder holder;
            // A fresh cell is inflated and its child views are cached in a ViewHolder; a recycled
            // convertView supplies its cached holder through the tag instead.
            if (convertView == null) {
                holder = new NewWarrantyActivity.ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.new_warranty_item, null);
                holder.addView = (FrameLayout) convertView.findViewById(R.id.new_warranty_item_addView);
                holder.loadImageView = (ImageView) convertView.findViewById(R.id.new_warranty_item_showImageView);

                // The tag lets the else branch reuse the holder without repeating the findViewById
                // calls.
                convertView.setTag(holder);
            } else {
                holder = (NewWarrantyActivity.ViewHolder) convertView.getTag();
            }


            return convertView;
        }

    }



    /**
     * Per-cell cache of views; getView assigns only addView and loadImageView.
     */
    class ViewHolder {
        FrameLayout addView;//添加图片的view外层控件
        FrameLayout loadImageLayout;//加载图片的view外层控件
        ImageView loadImageView;//展示加载的图片
        ImageView deleteImageView;//删除加载的图片
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's ID; an ID that is not listed does nothing.
        switch (view.getId()) {
            case R.id.common_title_main_backLayout://点击返回
                // Closes the screen; the chosen values live only in the TextViews and are not
                // kept.
                finish();
                break;

            case R.id.new_warranty_main_submitBtnTv://点击提交按钮
                // Submit only shows this toast, with nothing collected from the fields.
                ToastUtil.showShortToast("提交");
                break;

            // setPicker runs on every tap, so each showing hands the picker the current contents
            // of its three lists.
            case R.id.new_warranty_main_faultTypeLy://点击选择故障分类Ly
                //点击展示选择故障分类Picker
                faultTypeOptionsPickerView.setPicker(faultTypeOptions1Items, faultTypeOptions2Items, faultTypeOptions3Items);
                faultTypeOptionsPickerView.show();
                break;

            case R.id.new_warranty_main_postionLy://点击选择位置Ly
                //点击展示位置选择Picker
                positionOptionsPickerView.setPicker(positionOptions1Items, positionOptions2Items, positionOptions3Items);
                positionOptionsPickerView.show();
                break;

            case R.id.new_warranty_main_timeOfAppointmentLy://点击预约时间选择Ly
                //点击展示预约时间选择Picker
                timeAppointmentOptionsPickerView.setPicker(timeAppointmentOptions1Items, timeAppointmentOptions2Items, timeAppointmentOptions3Items);
                timeAppointmentOptionsPickerView.show();
                break;
        }
    }

}
