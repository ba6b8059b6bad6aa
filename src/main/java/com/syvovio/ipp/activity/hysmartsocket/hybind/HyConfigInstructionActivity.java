/*
 * Shows the setup instructions for the socket, with the tips text rendered from HTML markup, and
 * routes taps: help opens the help screen, next opens Wi-Fi setup, and back closes this screen.
 */
package com.syvovio.ipp.activity.hysmartsocket.hybind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.help.MyHelpActivity;
import com.syvovio.ipp.bean.BaseActivity;

/**
 * Description:配网指导界面
 */
public class HyConfigInstructionActivity extends BaseActivity implements View.OnClickListener {
    private TextView configHelp;//帮助说明
    private TextView configTipsTv;//配网说明
    private TextView nextTv;//下一步按钮
    private ImageView backTv;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysmartsocket_configinstruction_activity);
        nextTv = (TextView)findViewById(R.id.hysmartsocket_config_instruction_next);
        configTipsTv = (TextView)findViewById(R.id.hysmartsocket_config_instruction_tv);
        String configTips = getResources().getString(R.string.hysocket_config_tips);
        // Html.fromHtml turns the tags in the string resource into styled text, so the resource
        // can carry formatting.
        configTipsTv.setText(Html.fromHtml(configTips));
        configHelp = (TextView)findViewById(R.id.hysmartsocket_config_instruction_help_tv);
        configHelp.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        backTv = (ImageView)findViewById(R.id.hysmartsocket_config_instruction_back);
        backTv.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // One handler serves all three clickable views and picks the action by view id. Ids it
        // does not know are ignored.
        switch (v.getId()) {
            case R.id.hysmartsocket_config_instruction_help_tv:
                startActivity(new Intent(this, MyHelpActivity.class));
                break;
            case R.id.hysmartsocket_config_instruction_next:
                Intent intent = new Intent();
                // Next only starts the Wi-Fi setup screen and leaves this one on the back stack.
                intent.setClass(HyConfigInstructionActivity.this, HyWifiSetActivity.class);
                startActivity(intent);
                break;
            case R.id.hysmartsocket_config_instruction_back:
                finish();
                break;
            default:
                break;
        }
    }
}
