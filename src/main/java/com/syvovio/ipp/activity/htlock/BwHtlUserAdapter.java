/*
 * Fills a ListView with lock users; each row shows a name, a role label and an icon for the unlock
 * method. getView reuses rows through a Holder kept in the view's tag. It parses the user's data
 * field as hexadecimal. The value 0xC019 marks a temporary user. Any other value picks the icon
 * from the method code and the role from the numeric range it falls in.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;
import com.syvovio.ipp.utils.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class BwHtlUserAdapter extends BaseAdapter {

    /**
     * The constructor always replaces this empty list with its argument, so the initial value is
     * never read.
     */
    private List<UserManageListInfo>mList = new ArrayList<UserManageListInfo>();
    private LayoutInflater maInflater;
    private Context context;
    private final String TAG = "BwHtlUserAdapter";
    public BwHtlUserAdapter(List<UserManageListInfo> list, Context ct){
        this.mList = list;
        // Both the inflater and the stored context come from the application context, so the
        // adapter does not hold on to the screen that created it.
        maInflater = LayoutInflater.from(ct.getApplicationContext());
        this.context = ct.getApplicationContext();
    }
    @Override
    public int getCount() {
        // The list must not be null here, because size() is read directly.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Log.e(TAG, "getView: getView is ");
        Holder myholder;
        // Only a row with no recycled view is inflated and has its three views looked up; a
        // recycled row brings its Holder back from its tag.
        if(view == null){
            myholder = new Holder();
            view = maInflater.inflate(R.layout.bw_htl_user_manage_item, null);
            myholder.nameView = (TextView)view.findViewById(R.id.bw_htl_user_manage_item_name);
            myholder.nameManageView = (TextView)view.findViewById(R.id.bw_htl_user_manage_item_qx_name);
            myholder.methodIv = (ImageView)view.findViewById(R.id.bw_htl_user_manage_item_iv);
            view.setTag(myholder);
        }else {
            myholder = (Holder)view.getTag();
        }

        if(mList != null){
            // getDatas() must be a hex string, or parseInt throws NumberFormatException. For
            // example, "4001" parses to 16385, which lands in the 普通用户 range below.
            int dt = Integer.parseInt(mList.get(i).getDatas(),16);
            myholder.nameView.setText(mList.get(i).getName());
            // 0xC019 (49177) is tested before the ranges, so a temporary user gets its own label
            // and icon although the value lies inside the third range.
            if(dt == 0xC019){
                myholder.nameManageView.setText("临时用户");
                myholder.methodIv.setImageDrawable(context.getResources().getDrawable(R.drawable.his_tmp_pass));
            }else {
                // getMethod() is parsed as decimal. 128 shows the fingerprint icon, 3 the card
                // icon, and 0 or any unlisted code the password icon.
                switch (Integer.parseInt(mList.get(i).getMethod())){
                    case 0:
                        myholder.methodIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(
                                context, R.drawable.his_pass));
                        break;
                    case 128:
                        myholder.methodIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(
                                context, R.drawable.his_finger));
                        break;
                    case 3:
                        myholder.methodIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(
                                context, R.drawable.his_card));
                        break;
                    default:
                        myholder.methodIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(
                                context, R.drawable.his_pass));
                        break;
                }

                // Ranges in hex: 0x0000–0x3FFF, 0x4000–0x7FFF and 0x8000–0xDFFF. Values above
                // 57343 clear the label text.
                if( dt >= 0 && dt <= 16383 ){
                    myholder.nameManageView.setText("管理员");
                }else if(dt >= 16384 && dt <= 32767){
                    myholder.nameManageView.setText("普通用户");
                }else if (dt >= 32768 && dt <= 57343){
                    myholder.nameManageView.setText("挟持用户");
                }else {
                    myholder.nameManageView.setText("");
                }
            }
        }

        return view;
    }
    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    class Holder{
        public TextView nameView;
        public TextView nameManageView;
        public ImageView methodIv;
    }
}
