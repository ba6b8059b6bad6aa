/*
 * Builds one of fourteen dialog variants, picked by an integer style passed to the constructor.
 * Most styles inflate the shared common_dialog layout and make one hidden section visible; styles
 * 8, 9, 10 and 13 inflate their own layouts. initProgressDialog stores only that variant's widgets
 * in fields, and every other widget field stays null. The public setters then work on those
 * fields. Some setters check for null and do nothing, while others use the field directly, so
 * callers must only use setters that match the style they built. isVoiceUi links the two
 * lock-option text methods to the four colour setters that follow them.
 */
package com.syvovio.ipp.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class IppCustomDialog extends Dialog {

    private Button btn_close;
    private TextView reset_device;
    private TextView refresh_list;
    private TextView offline_title;
    private Button input_confirm;
    private EditText input_edit;
    private ImageView iv_water_anim;
    private EditText editText;
    private TextView tv_title;
    private TextView tv_Only_title;
    private Button leftButton;
    private Button rightButton;
    private TextView tv_message;
    private TextView phoneTitie;
    private LinearLayout choose_layout;

    private TextView dbSetting_cancel_tv;
    private TextView dbSetting_confirm_tv;
    private TextView htlcokOtherSet_dialog_bot_tv;
    private TextView htlcokOtherSet_dialog_one_tv;
    private TextView htLockOtherSet_dialog_topP_tv;
    private TextView htLockOtherSet_dialog_midP_tv;
    private TextView htLockOtherSet_dialog_cancel_tv;
    private TextView htLockOtherSet_dialog_confirm_tv;
    private LinearLayout htLockOtherSet_dialog_topP_ll;
    private LinearLayout htLockOtherSet_dialog_midP_ll;
    /**
     * Set by setHtLockOtherSetDialogTvTextToLanguage (false) and
     * setHtLockOtherSetDialogTvTextToVoice (true). It decides whether the bottom and one colour
     * setters also reset the top and mid entries.
     */
    private Boolean isVoiceUi = false;
    private ListView phoneList;
    /**
     * The root container whose background each style sets: transparent for styles 8 and 9, white
     * for 13, the progress rounded drawable for 2, and the common rounded drawable for every other
     * style.
     */
    LinearLayout lyParent;
    int loadTypeProgress = 1;

    /**
     * Uses the platform default dialog theme; the next constructor takes an explicit theme
     * resource.
     */
    public IppCustomDialog(Context context, int style) {
        super(context);
        initProgressDialog(context, style);
    }

    /**
     * IppCustomDialogUtil builds its loading dialog through this constructor with style 2.
     */
    public IppCustomDialog(Context context, int theme, int style) {
        super(context, theme);
        initProgressDialog(context, style);
    }

    /**
     * Inflates the layout for the given style and reveals the matching section by setting it
     * VISIBLE. It stores that section's widgets in fields for the setters, then installs the view
     * as the dialog content.
     */
    @SuppressLint("NewApi")
    private void initProgressDialog(Context context, int style) {

        // Dialogs start non-cancelable, so back press and outside touch do nothing until a caller
        // calls setCancelable(true), as IppCustomDialogUtil does when asked.
        setCancelable(false);
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (style) {
            // Two-button choice section with a title; choose_layout holds both buttons so
            // setChooseLayoutGone can hide them together.
            case 1:
                view = inflater.inflate(R.layout.common_dialog, null);
                LinearLayout dialog_view = view.findViewById(R.id.dialog_view);
                dialog_view.setVisibility(View.VISIBLE);
                choose_layout = view.findViewById(R.id.choose_layout);
                rightButton = view.findViewById(R.id.rightButton);
                leftButton = view.findViewById(R.id.leftButton);
                tv_title = view.findViewById(R.id.title);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Loading section: message text plus an animated GIF loaded through Glide into
            // imgLoading.
            case 2:
                view = inflater.inflate(R.layout.common_dialog, null);
                LinearLayout progress_view = (LinearLayout) view.findViewById(R.id.progress_view);
                progress_view.setVisibility(View.VISIBLE);
                tv_message = view.findViewById(R.id.message);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_progress_round_bg));
                ImageView imgLoading = view.findViewById(R.id.imgLoading);
                imgLoading.setVisibility(View.VISIBLE);
                // Glide.with(context) ties the GIF load to the context's lifecycle.
                Glide.with(context).asGif().load(R.drawable.loading_gif).into(imgLoading);
                break;
            // Phone section: only the title and the ListView are stored; rows are supplied later
            // through setPhoneList.
            case 3:
                view = inflater.inflate(R.layout.common_dialog, null);
                LinearLayout phone_view = (LinearLayout) view.findViewById(R.id.phone_view);
                phone_view.setVisibility(View.VISIBLE);
                phoneTitie = phone_view.findViewById(R.id.phone_title);
                phoneList = phone_view.findViewById(R.id.phone_list);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Device-offline section with title, close, reset and refresh controls. Style 14 is
            // the same except that the reset control is hidden.
            case 4:
                view = inflater.inflate(R.layout.common_dialog, null);
                RelativeLayout device_offline = (RelativeLayout) view.findViewById(R.id.device_offline);
                device_offline.setVisibility(View.VISIBLE);
                offline_title = view.findViewById(R.id.offline_title);
                btn_close = view.findViewById(R.id.btn_close);
                reset_device = view.findViewById(R.id.reset_device);
                refresh_list = view.findViewById(R.id.refresh_list);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Close-only section; its button id is btn_close1, but it is stored in btn_close so
            // setBtnCloseListener serves it too.
            case 5:
                view = inflater.inflate(R.layout.common_dialog, null);
                LinearLayout normal_slave_dialog = view.findViewById(R.id.normal_slave_dialog);
                normal_slave_dialog.setVisibility(View.VISIBLE);
                btn_close = view.findViewById(R.id.btn_close1);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Water-animation section; the animation is driven by setWaterAnimOnOff, which needs
            // iv_water_anim's drawable to be an AnimationDrawable.
            case 6:
                view = inflater.inflate(R.layout.common_dialog, null);
                final LinearLayout water_slave_dialog = (LinearLayout) view.findViewById(R.id.water_slave_dialog);
                btn_close = view.findViewById(R.id.btn_close2);
                iv_water_anim = view.findViewById(R.id.iv_water_anim);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                water_slave_dialog.setVisibility(View.VISIBLE);
                // On dismiss the animation stops. The section and iv_water_anim stay in place, so
                // setWaterAnimOnOff can start it again when the dialog is shown again.
                setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((AnimationDrawable) iv_water_anim.getDrawable()).stop();
                    }
                });
                break;
            // Same as style 1 with the right button hidden, which gives a single-button dialog.
            // rightButton is still assigned, so the right-button setters run without error on the
            // hidden view.
            case 7:
                view = inflater.inflate(R.layout.common_dialog, null);
                LinearLayout dialog_views1 = view.findViewById(R.id.dialog_view);
                dialog_views1.setVisibility(View.VISIBLE);
                choose_layout = view.findViewById(R.id.choose_layout);
                rightButton = view.findViewById(R.id.rightButton);
                leftButton = view.findViewById(R.id.leftButton);
                tv_title = view.findViewById(R.id.title);
                rightButton.setVisibility(View.GONE);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Separate confirm/cancel layout. Its text views go into the dbSetting fields, which
            // style 11 also fills, so setConfirmButtonListener and setCancelButtonListener serve
            // both styles.
            case 8:
                view = inflater.inflate(R.layout.db_confirm_cancel_dialog, null);
                RelativeLayout db_confircancel_dialog = view.findViewById(R.id.db_confircancel_dialog);
                db_confircancel_dialog.setVisibility(View.VISIBLE);
                dbSetting_confirm_tv = db_confircancel_dialog.findViewById(R.id.db_confirm_cancel_dialog_confirm_tv);
                dbSetting_cancel_tv = db_confircancel_dialog.findViewById(R.id.db_confirm_cancel_dialog_cancel_tv);
                lyParent = view.findViewById(R.id.db_confircancel_dialog);
                lyParent.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.transparent));
                break;
            // Lock option layout with four selectable entries (top, mid, bottom, one) plus cancel
            // and confirm. The top and mid rows are only made visible by
            // setHtLockOtherSetDialogTvTextToVoice.
            case 9:
                view = inflater.inflate(R.layout.htlock_otherset_dialog, null);
                LinearLayout htlock_otherset_dialog = view.findViewById(R.id.htlock_otherset_dialog);
                htlock_otherset_dialog.setVisibility(View.VISIBLE);
                htLockOtherSet_dialog_topP_ll = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positiontop_ll);
                htLockOtherSet_dialog_midP_ll = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positionmid_ll);
                htLockOtherSet_dialog_topP_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positiontop_tv);
                htLockOtherSet_dialog_midP_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positionmid_tv);
                htlcokOtherSet_dialog_bot_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positionbottom_tv);
                htlcokOtherSet_dialog_one_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_positionone_tv);
                htLockOtherSet_dialog_cancel_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_option_cancel);
                htLockOtherSet_dialog_confirm_tv = htlock_otherset_dialog.findViewById(R.id.htlock_otherset_dialog_option_confirm);
                lyParent = view.findViewById(R.id.htlock_otherset_dialog);
                lyParent.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.transparent));
                break;
            // Text-only layout; setOnlytitle is the only setter that writes to it.
            case 10:
                view = inflater.inflate(R.layout.only_content_dialog, null);
                LinearLayout dialog_onlyContent = view.findViewById(R.id.title_dialog_view);
                dialog_onlyContent.setVisibility(View.VISIBLE);
                tv_Only_title = dialog_onlyContent.findViewById(R.id.only_content);
                lyParent = view.findViewById(R.id.only_content_dialog_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Delete-confirm section whose cancel and confirm views reuse the dbSetting fields
            // shared with style 8.
            case 11:
                view = inflater.inflate(R.layout.common_dialog, null);
                RelativeLayout fzlock_delete_dialog = view.findViewById(R.id.fzlock_delete_dialog);
                dbSetting_cancel_tv = fzlock_delete_dialog.findViewById(R.id.fzdoorlock_delete_dialog_cancel);
                dbSetting_confirm_tv = fzlock_delete_dialog.findViewById(R.id.fzdoorlock_delete_dialog_confirm);
                fzlock_delete_dialog.setVisibility(View.VISIBLE);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Input section. Its title goes into tv_title, so setTitle and setDialogTitle write to
            // it, and setInputBtnListener and getEditText use input_edit.
            case 12:
                view = inflater.inflate(R.layout.common_dialog, null);
                view.findViewById(R.id.input_view).setVisibility(View.VISIBLE);
                tv_title = view.findViewById(R.id.input_title);
                input_edit = view.findViewById(R.id.input_edit);
                input_confirm = view.findViewById(R.id.input_confirm);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));
                break;
            // Own layout whose right button is stored in input_confirm, so setInputBtnListener
            // drives it. rightButton stays null here, so setRightButtonListener and the other
            // right-button setters must not be used with this style.
            case 13:
                view = inflater.inflate(R.layout.ht_bw_open_dialog, null);
                input_confirm = view.findViewById(R.id.rightButton);
                leftButton = view.findViewById(R.id.leftButton);
                input_edit = view.findViewById(R.id.input_edit);
                lyParent = view.findViewById(R.id.ht_bw_open_dialog_lyParent);
                lyParent.setBackgroundColor(context.getApplicationContext().getResources().getColor(R.color.white));
                break;
            case 14:
                view = inflater.inflate(R.layout.common_dialog, null);
                RelativeLayout device_offlines = view.findViewById(R.id.device_offline);
                device_offlines.setVisibility(View.VISIBLE);
                offline_title = view.findViewById(R.id.offline_title);
                btn_close = view.findViewById(R.id.btn_close);
                reset_device = view.findViewById(R.id.reset_device);
                // The reset control is gone in this variant; setResetDeviceListener and
                // setResetDeviceText still reach it but it is not shown.
                reset_device.setVisibility(View.GONE);
                refresh_list = view.findViewById(R.id.refresh_list);
                lyParent = view.findViewById(R.id.common_dialig_lyParent);
                lyParent.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.common_dialog_round_bg));

                break;
        }
        // The content is laid out wrap-content wide and fill-parent tall.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * @描述 设置输入弹框按钮监听
     */
    public void setInputBtnListener(final OnInputListener listener) {
        // Both fields are set only by styles 12 and 13; for any other style the call is ignored.
        if (input_confirm == null || input_edit == null) {
            return;
        }
        input_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not when the listener is attached; an empty
                // field passes "". A null listener makes clicks do nothing.
                String mEtValue = input_edit.getText().toString();
                if (listener != null) {
                    listener.onInput(mEtValue);
                }
            }
        });
    }

    /**
     * @描述 设置关闭按钮监听
     */
    public void setBtnCloseListener(OnSingleClickListener listener) {
        // btn_close is filled by styles 4, 5, 6 and 14 from three different view ids, so this one
        // setter covers all of them; other styles ignore the call.
        if (btn_close != null && listener != null) {
            btn_close.setOnClickListener(listener);
        }
    }

    /**
     * @描述 设置重新配网按钮监听
     */
    public void setResetDeviceListener(OnSingleClickListener listener) {
        // reset_device exists only in styles 4 and 14; in 14 it is hidden, so the listener never
        // fires there.
        if (reset_device != null && listener != null) {
            reset_device.setOnClickListener(listener);
        }
    }

    /**
     * @描述  设置按钮文本
     */
    public void setResetDeviceText(String text) {
        if (reset_device != null && text != null) {
            reset_device.setText(text);
        }
    }

    /**
     * @描述  设置设备掉线提示
     */
    public void setOfflineTitle(String text) {
        // offline_title exists only in styles 4 and 14; a null text leaves the current title.
        if (offline_title != null && text != null) {
            offline_title.setText(text);
        }
    }

    /**
     * @描述 设置UI离线界面刷新按钮监听
     */
    public void setRefreshListListener(OnSingleClickListener listener) {
        // refresh_list exists only in styles 4 and 14.
        if (refresh_list != null && listener != null) {
            refresh_list.setOnClickListener(listener);
        }
    }

    /**
     * @描述 设置左边按钮的点击事件
     */
    public void setLeftButtonListener(OnSingleClickListener listener) {
        // There is no null check: leftButton is set only by styles 1, 7 and 13, and any other
        // style throws NullPointerException here.
        leftButton.setOnClickListener(listener);
    }

    /**
     * @描述 设置右边按钮的点击事件
     */
    public void setRightButtonListener(OnSingleClickListener listener) {
        // rightButton is set only by styles 1 and 7; any other style throws NullPointerException.
        // In style 7 the button is hidden.
        rightButton.setOnClickListener(listener);
    }

    /**
     * @描述 设置dialog的标题
     */
    public void setDialogTitle(String title) {
        // Unlike setTitle, this has no null check, so it works only for styles 1, 7 and 12.
        tv_title.setText(title);
    }

    /**
     * 设置title位置
     */
    public void setDialogTitleGravityPosition(int gravityPosition) {
        // Accepts 1 to 5 as listed in the case labels; any other value leaves the current gravity
        // unchanged.
        switch (gravityPosition) {
            case 1://左对齐
                tv_title.setGravity(Gravity.LEFT);
                break;
            case 2://居中
                tv_title.setGravity(Gravity.CENTER);
                break;
            case 3://右对齐
                tv_title.setGravity(Gravity.RIGHT);
                break;
            case 4://水平居中
                tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 5://垂直居中
                tv_title.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
    }

    /**
     * @描述 设置标题字体大小
     */
    public void setDialogTitleTextSize(int unit, float size) {
        tv_title.setTextSize(unit, size);
    }

    /**
     * @描述 设置标题字体的颜色
     * @参数  颜色代码
     */
    public void setDialogTitleTextColor(String color) {
        // Color.parseColor takes forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it cannot parse.
        tv_title.setTextColor(Color.parseColor(color));
    }

    /**
     * @描述 获取编辑框文本信息
     */
    public String getEditText() {
        // input_edit exists only in styles 12 and 13.
        return input_edit.getText().toString();
    }

    /**
     * @描述 设置右边按钮的文本
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * @描述 设置左边按钮的文本
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * @描述 设置右边按钮的文本颜色
     */
    public void setRightTextColor(String color) {
        // The same Color.parseColor rules apply here as in setDialogTitleTextColor.
        rightButton.setTextColor(Color.parseColor(color));
    }

    /**
     * @描述 设置左边按钮的文本颜色
     */
    public void setLeftTextColor(String color) {
        leftButton.setTextColor(Color.parseColor(color));
    }

    /**
     * @描述 设置左边按钮的文本大小
     */
    public void setLeftTextSize(int unit, float size) {
        leftButton.setTextSize(unit, size);
    }

    /**
     * @描述 设置右边按钮的文本大小
     */
    public void setRightTextSize(int unit, float size) {
        rightButton.setTextSize(unit, size);
    }

    /**
     * @描述 设置等待显示的信息
     */
    public void setMessage(String message) {
        // tv_message exists only in style 2. An empty string hides the message line; null leaves
        // both visibility and text as they were.
        if (message != null && !message.isEmpty()) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else if (message != null) {
            tv_message.setVisibility(View.GONE);
        }
    }

    /**
     * @描述 设置标题的文字
     */
    public void setTitle(String title) {
        // Overloads Dialog.setTitle(CharSequence); a String argument selects this version, which
        // writes into the layout's title view and not the window title. Styles without tv_title
        // ignore it.
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * @描述 设置对话框的弹出格式
     */
    public void setLoadType(int id) {
        loadTypeProgress = id;
    }

    /**
     * @描述 仅仅显示消息，隐藏掉按钮
     */
    public void setChooseLayoutGone() {
        // choose_layout exists only in styles 1 and 7.
        choose_layout.setVisibility(View.GONE);
    }

    /**
     * @描述 手机信息
     */
    public void setPhoneTitle(String title) {
        // phoneTitie exists only in style 3.
        phoneTitie.setText(title);
    }

    /**
     * @描述 设置手机列表
     */
    public void setPhoneList(Context context, String[] phone_list, AdapterView.OnItemClickListener listener) {
        // Each string becomes one row inflated from phone_item_layout. The click listener's
        // position argument is the index into phone_list, so index 0 is the first entry.
        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(context, R.layout.phone_item_layout, phone_list);
        phoneList.setAdapter(adapter);
        phoneList.setOnItemClickListener(listener);
    }

    /**
     * 设置水动画的开关
     * state : 0 停    1  开
     */
    public void setWaterAnimOnOff(int state) {
        // Null in styles other than 6, so the call is then ignored.
        if (iv_water_anim == null) {
            return;
        }
        LogUtils.d("", "Mira start or stop anim:" + state);
        // 0 stops and 1 starts the animation; any other value is ignored after logging.
        switch (state) {
            case 0:

                ((AnimationDrawable) iv_water_anim.getDrawable()).stop();
                break;

            case 1:
                ((AnimationDrawable) iv_water_anim.getDrawable()).start();
                break;

        }
    }


    public void setConfirmButtonListener(View.OnClickListener listener) {
        // Filled by styles 8 and 11 only; a null listener is ignored.
        if (dbSetting_confirm_tv != null && listener != null) {
            dbSetting_confirm_tv.setOnClickListener(listener);
        }
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        if (dbSetting_cancel_tv != null && listener != null) {
            dbSetting_cancel_tv.setOnClickListener(listener);
        }
    }

    /**
     * No null check, so this is valid only for styles 8 and 11.
     */
    public void setDbSetDialogConfirmBtText(String txt) {
        dbSetting_confirm_tv.setText(txt);
    }

    /**
     * @描述 仅显示文字的提醒框
     */
    public void setOnlytitle(String text) {
        // tv_Only_title exists only in style 10.
        tv_Only_title.setText(text);
    }

    /**
     * Relabels the bottom and one entries as language choices. Clearing isVoiceUi makes the bottom
     * and one colour setters recolour only those two entries; this method does not change the top
     * and mid rows' visibility.
     */
    public void setHtLockOtherSetDialogTvTextToLanguage() {
        htlcokOtherSet_dialog_bot_tv.setText("中文");
        htlcokOtherSet_dialog_one_tv.setText("English");
        isVoiceUi = false;
    }

    /**
     * Reveals the top and mid rows for a four-entry choice and sets isVoiceUi, so later colour
     * setters recolour all four entries.
     */
    public void setHtLockOtherSetDialogTvTextToVoice() {
        htLockOtherSet_dialog_topP_ll.setVisibility(View.VISIBLE);
        htLockOtherSet_dialog_midP_ll.setVisibility(View.VISIBLE);
        isVoiceUi = true;
    }


    /**
     * Highlights the top entry: the chosen entry gets main_blue and every other entry
     * main_text_color2. Unlike the bottom and one setters, this one always recolours all four
     * regardless of isVoiceUi.
     */
    public void setHtLockOtherSetDialogTopTvTextColor() {
        htLockOtherSet_dialog_topP_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        htLockOtherSet_dialog_midP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
    }

    public void setHtLockOtherSetDialogMidTvTextColor() {
        htLockOtherSet_dialog_topP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        htLockOtherSet_dialog_midP_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
    }

    /**
     * In voice mode all four entries are recoloured with bottom highlighted. Otherwise only bottom
     * and one change, and top and mid keep whatever colour they had.
     */
    public void setHtLockOtherSetDialogBotTvTextColor() {
        if (isVoiceUi) {
            htLockOtherSet_dialog_topP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htLockOtherSet_dialog_midP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
            htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        } else {
            htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
            htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
        }
    }

    /**
     * Mirrors the bottom setter with the one entry highlighted instead.
     */
    public void setHtLockOtherSetDialogOneTvTextColor() {
        if (isVoiceUi) {
            htLockOtherSet_dialog_topP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htLockOtherSet_dialog_midP_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        } else {
            htlcokOtherSet_dialog_bot_tv.setTextColor(getContext().getResources().getColor(R.color.main_text_color2));
            htlcokOtherSet_dialog_one_tv.setTextColor(getContext().getResources().getColor(R.color.main_blue));
        }
    }

    /**
     * This and the following listener setters have no null check and are valid only for style 9.
     */
    public void setHtlockOtherSetDialogTopTvListener(View.OnClickListener listener) {
        htLockOtherSet_dialog_topP_tv.setOnClickListener(listener);
    }

    public void setHtlockOtherSetDialogMidTvListener(View.OnClickListener listener) {
        htLockOtherSet_dialog_midP_tv.setOnClickListener(listener);
    }

    public void setHtlockOtherSetDialogBotTvListener(View.OnClickListener listener) {
        htlcokOtherSet_dialog_bot_tv.setOnClickListener(listener);
    }

    public void setHtlockOtherSetDialogOneTvListener(View.OnClickListener listener) {
        htlcokOtherSet_dialog_one_tv.setOnClickListener(listener);
    }

    public void setHtlockOtherSetDialogCancelTvListener(View.OnClickListener listener) {
        htLockOtherSet_dialog_cancel_tv.setOnClickListener(listener);
    }

    public void setHtlockOtherSetDialogConfirmTvListener(View.OnClickListener listener) {
        htLockOtherSet_dialog_confirm_tv.setOnClickListener(listener);
    }

    /**
     * Called with the current edit text each time the confirm button set up by setInputBtnListener
     * is clicked.
     */
    public interface OnInputListener {
        void onInput(String input);
    }
}
