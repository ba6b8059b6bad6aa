/*
 * Shows the network-setup instructions, colours three ranges of that text, and on the start button
 * opens WifiChooseActivity with the incoming AddType and needBind=true. The back button closes the
 * screen. udp opens a broadcast-enabled socket on port 12345 and logs the sender-independent text
 * of each datagram it receives.
 */
package com.syvovio.ipp.activity.connect.superbowl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.WifiChooseActivity;
import com.syvovio.ipp.bean.BaseActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class SuperBowlConfigureNet extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the launching Intent and passed on unchanged; it is null if the extra was not
     * supplied.
     */
    private String addType;
    TextView textView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superbowl_configure_net);
        addType = getIntent().getStringExtra("AddType");
        // Must be set before setColor, which reads and rewrites this view's text.
        textView = findViewById(R.id.txt_info);
        setColor();
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.txt_start_configure).setOnClickListener(this);
    }

    private void setColor() {
        String msg = textView.getText().toString();
        //获取当前文本的字符串

        SpannableStringBuilder textSpan = new SpannableStringBuilder(msg);
        // The offsets are character indices into the layout text, so 8–12 colours the four
        // characters at 8 to 11; if the text is shorter than 34 characters, setSpan throws
        // IndexOutOfBoundsException.
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f18a02")), 8, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 根据提供的字符串 设置字符串内容 的文本颜色
        // 参数说明： （颜色、开始位置 、结束位置、flag）

        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#F08467")), 22, 26, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#f18a02")), 32, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(textSpan);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txt_start_configure:
                // needBind=true is sent along with AddType to the Wi-Fi chooser.
                startActivity(new Intent().setClass(this, WifiChooseActivity.class)
                        .putExtra("AddType", addType).putExtra("needBind", true));
                break;
        }
    }

    /**
     * Once set up, this never returns: receive blocks, and each error inside the loop is logged
     * before the loop goes on. Only a SocketException during setup ends the method.
     */
    private void udp() {
        DatagramSocket dgSocket = null;
        try {
            // The socket is created unbound so that address reuse can be switched on first; that
            // setting only takes effect before bind.
            dgSocket = new DatagramSocket(null);
            dgSocket.setReuseAddress(true);
            dgSocket.bind(new InetSocketAddress(12345));
            dgSocket.setBroadcast(true);
            while (true) {
                Log.e("-----sb----super", "start");
                int maxLen = 2048;
                // A new 2048-byte buffer is made for each packet, and any longer datagram is cut
                // to that size.
                byte[] buf = new byte[maxLen];
                DatagramPacket dgPacket = new DatagramPacket(buf, buf.length);
                try {
                    dgSocket.receive(dgPacket);
                    if (dgPacket != null) {
                        String orgClientHost = dgPacket.getAddress().getHostAddress();
                        // Only the first getLength bytes are decoded, using the platform default
                        // charset, so stale bytes from the buffer are left out.
                        String data = new String(dgPacket.getData(), 0, dgPacket.getLength());
                        Log.e("-----sb----super", "data=" + data);
                    } else {
                        Log.e("-----sb----super", "db=null");
                    }
                } catch (Exception ex) {
                    Log.e("-----sb----super", ex.toString());
                    ex.printStackTrace();
                } finally {
                    Log.e("-----sb----super", "finally");
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Log.e("-----sb----super", e.getMessage() + "SocketException");
        }
    }
}
